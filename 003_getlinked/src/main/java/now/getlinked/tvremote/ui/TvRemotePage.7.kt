package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_apps
import now.getlinked.ui.resources.tv_remote_edit
import now.getlinked.ui.resources.tv_remote_edit_done
import now.getlinked.ui.resources.tv_remote_no_apps
import org.jetbrains.compose.resources.stringResource

// Apps card content: title, empty-state hint, app tile grid, edit toggle and type field.
@Composable
private fun ColumnScope.TvAppsCardContent(state: TvRemoteUiState, spacing: LinkSpacing, columns: Int, onEvent: (TvRemoteEvent) -> Unit) {
    Text(stringResource(Res.string.tv_remote_apps), style = MaterialTheme.typography.titleMedium)
    // An empty list still lays out the FlowRow, but the remainder is 0, so no padding boxes
    // appear.
    if (state.apps.isEmpty()) {
        Text(
            stringResource(Res.string.tv_remote_no_apps),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        maxItemsInEachRow = columns,
    ) {
        // Every tile gets weight 1, so a full row splits the width evenly.
        state.apps.forEach { app ->
            TvAppTile(
                app = app,
                enabled = state.connected,
                editing = state.editing,
                onEvent = onEvent,
                modifier = Modifier.weight(1f),
            )
        }
        // pad the last row so the tiles keep a uniform grid width
        val remainder = state.apps.size % columns
        // With 7 apps in 3 columns the remainder is 1, so 2 empty weighted boxes fill the last row
        // and the final tile keeps a third of the width. Columns must be positive; zero makes the
        // modulo throw.
        if (remainder != 0) {
            repeat(columns - remainder) {
                Box(modifier = Modifier.weight(1f))
            }
        }
    }
    if (state.apps.isNotEmpty()) {
        // Keyed on state so the lambda is rebuilt when editing flips and never toggles from a
        // stale value.
        PillButton(
            text = stringResource(if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit),
            onClick = remember(onEvent, state) { { onEvent(TvRemoteEvent.Editing(!state.editing)) } },
            style = PillStyle.Ghost,
        )
    }

    TvTypeField(state.connected, onEvent)
}
