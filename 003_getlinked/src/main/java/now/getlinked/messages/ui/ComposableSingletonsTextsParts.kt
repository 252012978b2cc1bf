/*
 * Holds composable lambdas as top-level values, and each one draws a single messages UI piece with
 * a sample state taken from MessagesSamples or built inline. Every event handler is a remembered
 * no-op, so the pieces draw but nothing they emit is acted on. ConversationMenuItemsContent and
 * OtherMenuItemsContent are internal, and each is also wrapped by a private panel that sets the
 * width to conversationMenuWidth. This lets the same items be shown on their own or inside a
 * TonalMenuPanel.
 */
@file:Suppress("ktlint:standard:property-naming")

package now.getlinked.messages.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.TonalMenuPanel
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_remove_mac_key
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * Shows the messages_remove_mac_key string in the labelMedium style with the theme's text3 color,
 * and it takes no state.
 */
private val RemoveMacKeyText: @Composable () -> Unit =
    {
        Text(
            text = stringResource(Res.string.messages_remove_mac_key),
            style = MaterialTheme.typography.labelMedium,
            color = LinkTheme.colors.text3,
        )
    }

/**
 * NewTextCard is shown three times with different sample states (newText, newTextNumber and
 * newTextNoMatch), each in its own lambda so that each state can be drawn on its own.
 */
private val NewTextCardContent: @Composable () -> Unit =
    {
        NewTextCard(
            MessagesSamples.newText,
            remember { { _: MessagesEvent -> } },
        )
    }

private val NewTextNumberCard: @Composable () -> Unit =
    {
        NewTextCard(
            MessagesSamples.newTextNumber,
            remember { { _: MessagesEvent -> } },
        )
    }

private val NewTextNoMatchCard: @Composable () -> Unit =
    {
        NewTextCard(
            MessagesSamples.newTextNoMatch,
            remember { { _: MessagesEvent -> } },
        )
    }

/**
 * Copies newText but swaps in two phones. phone "a" matches the first entry's id, so the
 * selection points at a listed phone.
 */
private val NewTextWithPhonesCard: @Composable () -> Unit =
    {
        NewTextCard(
            MessagesSamples.newText.copy(
                phones =
                    listOf(
                        NewTextPhone("a", "Alex's Pixel 9 Pro"),
                        NewTextPhone("b", "Sam's Pixel 8"),
                    ),
                phone = "a",
            ),
            remember { { _: MessagesEvent -> } },
        )
    }

/**
 * DeleteOnPhoneCard is driven by two samples, one for a whole conversation and one for a single
 * message.
 */
private val DeleteConversationCard: @Composable () -> Unit =
    {
        DeleteOnPhoneCard(
            MessagesSamples.deleteConversation,
            remember { { _: MessagesEvent -> } },
        )
    }

private val DeleteMessageCard: @Composable () -> Unit =
    {
        DeleteOnPhoneCard(
            MessagesSamples.deleteMessage,
            remember { { _: MessagesEvent -> } },
        )
    }

/**
 * Passes conversation "ps" with true and the label "Messages". OtherMenuItemsContent below passes
 * "wa" with false and null instead, which gives the second variant of the same menu.
 */
internal val ConversationMenuItemsContent: @Composable ColumnScope.() -> Unit =
    {
        MessageMenuItems(
            MessageTarget.Conversation("ps"),
            true,
            "Messages",
            remember { { _: MessagesEvent -> } },
        )
    }

/**
 * Sets the panel to conversationMenuWidth, the same width the other two panels use.
 */
private val ConversationMenuPanel: @Composable () -> Unit =
    {
        TonalMenuPanel(
            modifier = Modifier.width(conversationMenuWidth),
            content = ConversationMenuItemsContent,
        )
    }

internal val OtherMenuItemsContent: @Composable ColumnScope.() -> Unit =
    {
        MessageMenuItems(
            MessageTarget.Conversation("wa"),
            false,
            null,
            remember { { _: MessagesEvent -> } },
        )
    }

private val OtherMenuPanel: @Composable () -> Unit =
    {
        TonalMenuPanel(
            modifier = Modifier.width(conversationMenuWidth),
            content = OtherMenuItemsContent,
        )
    }

/**
 * Builds two SimChoice entries and draws one SidebarItem for each. Because of i == 0, the third
 * argument is true only for the first entry, Personal, and each click handler does nothing.
 */
private val SimMenuItemsContent: @Composable ColumnScope.() -> Unit =
    {
        listOf(
            SimChoice(1, "Personal", "O2"),
            SimChoice(2, "Work", "Vodafone"),
        ).forEachIndexed { i, sim ->
            SidebarItem(simLabel(sim), painterResource(DesignRes.drawable.ic_phone), i == 0, remember { {} })
        }
    }

private val SimMenuPanel: @Composable () -> Unit =
    {
        TonalMenuPanel(
            modifier = Modifier.width(conversationMenuWidth),
            content = SimMenuItemsContent,
        )
    }

/**
 * photos holds a single null entry, so the message has one attachment slot with no value in
 * it.
 */
private val MessagePhotosContent: @Composable () -> Unit =
    {
        MessagePhotos(
            ThreadItem.Message(key = "1", text = "From the top", time = "20:51", own = false, photos = listOf(null)),
        )
    }
