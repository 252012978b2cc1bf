package now.getlinked.messages.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_phone
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
internal fun AttachButton() {
    val strings = rememberStrings()
    // The same label feeds both the tooltip and the content description, so the hover text and the
    // screen-reader text stay identical.
    val label = strings.messages.attachImageA11y
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(label) } },
        state = rememberTooltipState(),
    ) {
        // Attaching is not wired up yet: the button has a no-op click and is shown disabled.
        IconPillButton(
            icon = painterResource(Res.drawable.ic_image),
            contentDescription = label,
            onClick = {},
            enabled = false,
        )
    }
}

/**
 * The previews below use fixed sample values and no-op callbacks, so they show layout only and
 * tapping changes nothing.
 */
@Preview
@Composable
private fun NewTextNoMatchPreview() {
    DialogPreview {
        NewTextNoMatchDialog(
            query = "+1 555 0180",
            onCompose = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun NewTextPhonesPreview() {
    DialogPreview {
        NewTextPhonesDialog(
            contactName = "Jane Doe",
            phones = listOf("+1 555 0100", "+1 555 0107"),
            sims = listOf(SimChoice(0, "SIM 1", "1001")),
            onCompose = { _, _ -> },
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun DeleteConversationPreview() {
    DialogPreview {
        DeleteConversationDialog(screen = TextsScreen.DeleteConversation("jane"), onEvent = {})
    }
}

@Preview
@Composable
private fun DeleteMessagePreview() {
    DialogPreview {
        DeleteMessageDialog(screen = TextsScreen.DeleteMessage("jane", "m1"), onEvent = {})
    }
}

@Preview
@Composable
private fun TextMenuPreview() {
    DialogPreview {
        TextMenuSheet(
            screen =
                TextsScreen.TextMenu(
                    partnerHandle = "jane",
                    messageId = "m1",
                    image = null,
                    sims = emptyList(),
                ),
            onAction = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun OtherMenuPreview() {
    DialogPreview {
        OtherMenuDialog(screen = TextsScreen.OtherMenu("sender"), onEvent = {}, onDismiss = {})
    }
}

@Preview
@Composable
private fun SimMenuPreview() {
    DialogPreview {
        SimMenuSheet(
            screen =
                TextsScreen.SimMenu(
                    partnerHandle = "jane",
                    messageId = "m1",
                    sims = listOf(SimChoice(0, "SIM 1", "1001")),
                ),
            onPick = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun PhotoLoadingPreview() {
    DialogPreview {
        LinkedWaveformSpinner(size = 60.dp)
    }
}

/**
 * Draws one item per SIM in composer.sims, so an empty list draws nothing. The sim argument only
 * decides which item is marked selected.
 */
@Composable
private fun ColumnScope.SimChipTonalMenu(
    composer: TextComposer,
    sim: SimChoice?,
    onEvent: (MessagesEvent) -> Unit,
) {
    composer.sims.forEach { choice ->
        val label = simLabel(choice)
        // An item is selected when it equals sim, so a null sim leaves every item unselected. A
        // click reports only the choice's id, leaving the new selection to whoever handles
        // SimPicked.
        SidebarItem(
            label = label,
            icon = painterResource(Res.drawable.ic_phone),
            selected = choice == sim,
            onClick = { onEvent(MessagesEvent.SimPicked(choice.id)) },
        )
    }
}
