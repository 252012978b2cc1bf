package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.TonalMenu
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_attach
import now.getlinked.ui.resources.messages_sim_label
import now.getlinked.ui.resources.texts_sim
import org.jetbrains.compose.resources.stringResource

@Composable
fun AttachButton() {
    // One string serves as both the tooltip text and the button's accessibility label.
    val label = stringResource(Res.string.messages_attach)
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = { attachButtonTooltip(label, this) },
        state = rememberTooltipState(),
    ) {
        attachButtonContent(label)
    }
}

/** The pill SIM chip; when there is more than one SIM, tapping it opens the SIM menu. */
@Composable
fun SimChip(composer: TextComposer, onEvent: (MessagesEvent) -> Unit) {
    // With no SIM chosen the chip is not drawn at all, and neither is its menu.
    val sim = composer.sim ?: return
    val spacing = LinkTheme.spacing
    val name = simLabel(sim)
    val label = stringResource(Res.string.messages_sim_label, name)
    Box {
        // With a single SIM the chip is not pressable, so nothing here opens the menu.
        val pick = composer.sims.size > 1
        Chip(
            label = name,
            modifier = Modifier
                .clip(LinkTheme.shapes.pill)
                .then(if (pick) Modifier.pressable(a11y = label) { onEvent(MessagesEvent.SimMenuChanged(true)) } else Modifier)
                .semantics { simChipSemantics(label, this) },
        )
        // Whether the menu is open comes from composer.pickingSim, not local state, so the caller
        // must set it in response to SimMenuChanged. Sitting in the Box keeps it anchored to the
        // chip.
        TonalMenu(
            expanded = composer.pickingSim,
            onDismiss = { onEvent(MessagesEvent.SimMenuChanged(false)) },
            modifier = Modifier.width(ConversationMenuWidth),
            gap = spacing.s2,
        ) {
            simChipMenuContent(composer, sim, onEvent, this)
        }
    }
}

/** A SIM's label, combined with its carrier when the carrier is known. */
@Composable
private fun simLabel(sim: SimChoice): String =
    sim.carrier?.let { stringResource(Res.string.texts_sim, sim.label, it) } ?: sim.label
