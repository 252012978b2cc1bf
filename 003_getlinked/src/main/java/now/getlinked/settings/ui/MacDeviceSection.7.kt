package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_save
import org.jetbrains.compose.resources.stringResource

/**
 * Editable device name field followed by Save and Cancel buttons. The Save button
 * shows a pending state until the rename state changes.
 */
@Composable
private fun RenameRow(renaming: DeviceRename, ownName: String, onEvent: (MacSettingsEvent) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the field all the width left after both buttons.
        Box(modifier = Modifier.weight(1f)) {
            // onCommit sends SaveDeviceName without calling saving.start(), so saving from the
            // keyboard does not show the spinner on Save.
            DeviceNameField(
                value = renaming.draft,
                placeholder = ownName,
                onValueChange = { onEvent(MacSettingsEvent.DeviceNameDraftChanged(it)) },
                onCommit = { onEvent(MacSettingsEvent.SaveDeviceName) },
            )
        }
        val density = LinkTheme.density
        // The pending state is keyed on renaming, so it belongs to that DeviceRename value; the
        // Save spinner is meant to clear once the rename state changes.
        val saving = rememberPendingAction(renaming)
        PillButton(
            label = stringResource(Res.string.action_save),
            style = PillStyle.Tonal,
            sizing = density.smallControl,
            loading = saving.active,
            onClick = {
                saving.start()
                onEvent(MacSettingsEvent.SaveDeviceName)
            },
        )
        PillButton(
            label = stringResource(Res.string.action_cancel),
            style = PillStyle.Quiet,
            sizing = density.smallControl,
            onClick = { onEvent(MacSettingsEvent.CancelRename) },
        )
    }
}
