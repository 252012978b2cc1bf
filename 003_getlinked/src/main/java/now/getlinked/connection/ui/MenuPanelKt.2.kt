package now.getlinked.connection.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.ui.NowPlayingPill
import now.getlinked.media.ui.NowPlayingPlayer

/** Scrollable list of devices, messages and each device's now playing controls, followed by the media rows. */
@Composable
private fun ColumnScope.ListPage(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    fileDrop: (String) -> Modifier,
    onPage: (String) -> Unit,
    open: MenuPanelOpen,
    onOpen: (MenuPanelOpen) -> Unit,
    scroll: ScrollState,
) {
    // weight with fill = false lets the list shrink to its content yet never grow past the space
    // left, so the media rows below stay visible while the list scrolls.
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(scroll)
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        if (state.devices.isEmpty()) NoDevices(onAction) else DeviceRows(state.devices, onDeviceAction, fileDrop, onPage)
        state.messages?.let { MessagesPill(it) { onAction(MenuAction.Messages) } }
        state.devices.forEach { device ->
            val player = device.media ?: return@forEach
            val perform = { action: MenuDeviceAction -> onDeviceAction(device.id, action) }
            // Players and outputs are separate id sets: collapsing a player leaves its outputs
            // entry, so reopening restores the output panel.
            if (open.players.contains(device.id)) {
                val outputOpen = open.outputs.contains(device.id)
                NowPlayingPlayer(
                    player = player,
                    outputOpen = outputOpen,
                    onCommand = { command: MediaCommand -> perform(MenuDeviceAction.Media(command)) },
                    onTogglePlayers = { onOpen(open.copy(players = open.players - device.id)) },
                    onToggleOutputs = { onOpen(open.copy(outputs = if (open.outputs.contains(device.id)) open.outputs - device.id else open.outputs + device.id)) },
                    onText = { text -> perform(MenuDeviceAction.SendSelectedText(text)) },
                    onAskBluetooth = { perform(MenuDeviceAction.AskBluetooth) },
                )
            } else NowPlayingPill(player, { command: MediaCommand -> perform(MenuDeviceAction.Media(command)) }) {
                // Expanding adds only this device's id; other players keep their state.
                onOpen(open.copy(players = open.players + device.id))
            }
        }
    }
    // Kept outside the scrolling column so the media rows always stay pinned under the list.
    state.media?.let { MediaRows(it, onAction) }
}
