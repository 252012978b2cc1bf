/*
 * Keeps composable lambdas as top-level values: MessagesWallpaper draws a ConversationScreen, fed
 * the noReply sample, inside a Wallpaper of fixed size.
 */
@file:Suppress("ktlint:standard:property-naming")

package now.getlinked.messages.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

internal val MessagesWallpaper: @Composable () -> Unit =
    {
        Wallpaper(
            modifier = Modifier.size(520.dp, 640.dp).padding(LinkTheme.spacing.s6),
            content = ConversationContent,
        )
    }

/**
 * The handler ignores every event, and remember keeps one lambda instance across recompositions,
 * so the screen gets a stable callback.
 */
private val ConversationContent: @Composable BoxScope.() -> Unit =
    {
        ConversationScreen(MessagesSamples.noReply, remember { { _: MessagesEvent -> } })
    }
