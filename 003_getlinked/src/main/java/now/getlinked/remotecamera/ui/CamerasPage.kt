package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_empty
import now.getlinked.ui.resources.cameras_photo_failed
import now.getlinked.ui.resources.cameras_photo_saved
import now.getlinked.ui.resources.cameras_this_mac
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Puts a device page on [PageScaffold] when it has a back action, otherwise on [TabScaffold]. */
@Composable
private fun DevicePage(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    if (onBack != null) PageScaffold(title, onBack, modifier, actions, content = content)
    else TabScaffold(title, modifier, actions, content)
}

@Composable
private fun SettingsButton(onEvent: (CamerasEvent) -> Unit, modifier: Modifier = Modifier) {
    IconPillButton(
        painterResource(Res.drawable.ic_settings),
        stringResource(Res.string.cameras_this_mac),
        { onEvent(CamerasEvent.Settings(true)) },
        modifier,
        style = PillStyle.Tonal,
    )
}

@Composable
private fun ColumnScope.CamerasBody(
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (surface: String, tileModifier: Modifier) -> Unit,
    onMac: Boolean,
    apkNote: @Composable (text: String, modifier: Modifier) -> Unit,
    lookingOff: Boolean,
) {
    val d = LinkTheme.spacing
    // Viewer-only sessions get no control row.
    if (!state.viewerOnly) {
        FlowRow(
            modifier = Modifier.padding(start = d.s4, end = d.s4, bottom = d.s3),
            horizontalArrangement = Arrangement.spacedBy(d.s2),
            verticalArrangement = Arrangement.spacedBy(d.s2),
        ) {
            // The FlowRow scope is passed explicitly so the helper can place its items in this
            // row.
            camerasBodyFlowContent(onMac = onMac, onEvent = onEvent, scope = this@FlowRow)
        }
    }

    // This card does not check viewerOnly; its choose action sends the same Settings(true) event
    // as the settings button.
    if (lookingOff) LookingOffCard(
        onChoose = { onEvent(CamerasEvent.Settings(true)) },
        modifier = Modifier.padding(start = d.s4, end = d.s4, bottom = d.s3),
    )

    // Both branches take weight(1f), so the empty state or the grid fills the column's leftover
    // height and keeps the photo chip and talk panel at the bottom.
    if (state.tiles.isEmpty()) {
        EmptyState(
            icon = painterResource(Res.drawable.ic_camera),
            title = stringResource(Res.string.cameras_title),
            message = stringResource(Res.string.cameras_empty),
            modifier = Modifier.weight(1f),
        )
    } else {
        // Adaptive fits as many columns of at least TileWidth as the width allows and shares the
        // spare width among them, so narrow windows drop to fewer columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(TileWidth),
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(start = d.s4, end = d.s4, bottom = d.s4),
            verticalArrangement = Arrangement.spacedBy(d.s4),
            horizontalArrangement = Arrangement.spacedBy(d.s4),
        ) {
            camerasGridContent(
                state = state,
                onEvent = onEvent,
                video = video,
                apkNote = apkNote,
                scope = this
            )
        } // end LazyVerticalGrid
    }

    // A null photoSaved shows no chip; true shows the saved message as Success, false the failed
    // message as Warning.
    state.photoSaved?.let {
        Chip(
            text = stringResource(if (it) Res.string.cameras_photo_saved else Res.string.cameras_photo_failed),
            style = if (it) ChipStyle.Success else ChipStyle.Warning,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = d.s2),
        )
    }

    // The talk panel appears only while talk is non-null and always sits below the tiles.
    state.talk?.let { TalkPanel(it, onEvent) }
}
