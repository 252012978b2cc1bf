package now.getlinked.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignSystemRes
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin
import now.getlinked.ui.resources.remote_pin_body
import now.getlinked.ui.resources.remote_pin_change
import now.getlinked.ui.resources.remote_pin_choose
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The PIN card: a lock row with a choose/change button, and the PIN steps while editing. */
@Composable
private fun PinCard(
    spacing: LinkSpacing,
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
    startStep: Int,
    colors: LinkColors,
) {
    Column(
        modifier = Modifier.padding(spacing.s5),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s4),
        ) {
            Box(
                modifier = Modifier.size(LinkSizes.avatar).background(colors.lowest, LinkTheme.shapes.pill),
                contentAlignment = Alignment.Center,
            ) {
                // Decorative, so no content description; the title beside it labels the row.
                Icon(
                    painter = painterResource(DesignSystemRes.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            // weight(1f) gives the text the leftover width, so long strings wrap and the button
            // stays at the row's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5)) {
                Text(stringResource(Res.string.remote_pin), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(Res.string.remote_pin_body), style = MaterialTheme.typography.bodyMedium)
            }
            // Hidden while editing.
            if (!page.editing) PillButton(
                text = stringResource(if (page.set) Res.string.remote_pin_change else Res.string.remote_pin_choose),
                style = if (page.set) PillStyle.Tonal else PillStyle.Primary,
                onClick = remember(onEvent) { { onEvent(MacSettingsEvent.ChoosePin) } },
            )
        }
        // Shown exactly when the choose/change button is hidden, so while editing the only actions
        // on the card are save and cancel.
        if (page.editing) {
            val saving = page.saving
            // remember keyed on onEvent keeps the same lambda across recompositions, so PinSteps
            // gets a stable callback and a new one only when onEvent changes.
            val onSave = remember(onEvent) { { code: String -> onEvent(MacSettingsEvent.SavePin(code)) } }
            // Keyed on onEvent for the same reason as onSave.
            val onCancel = remember(onEvent) { { onEvent(MacSettingsEvent.CancelPin) } }
            PinSteps(
                saving = saving,
                onSave = onSave,
                onCancel = onCancel,
                // The step stack's own width, centred under the card's text.
                modifier = Modifier.align(Alignment.CenterHorizontally).widthIn(max = LinkSizes.pinPanel)
                    .fillMaxWidth(),
                startStep = startStep,
            )
        }
    }
}
