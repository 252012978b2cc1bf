package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.offline.ui.OfflineMenuCard

// Main column of the menu panel: the device page for a selected card, otherwise the
// header, the shutdown or offline banner, the body and the command rows, followed by
// a spacer as tall as the toasts.
@Composable
private fun MenuPanelContent(
    spacing: LinkSpacing,
    card: MenuDeviceCard?,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPage: (String?) -> Unit,
    fileDrop: (String) -> Modifier,
    state: MenuPanelUiState,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    off: Boolean,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    listScroll: ScrollState,
    opened: MutableState<Boolean>,
    toastsHeight: MutableState<Int>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        if (card != null) {
            DevicePage(
                scope = this,
                card = card,
                onAction = onAction,
                onDeviceAction = remember(onDeviceAction, card) { { action -> onDeviceActionSelected(onDeviceAction, card, action) } },
                onPage = remember(onPage) { { onPage(null) } },
                modifier = fileDrop(card.id),
            )
        } else {
            Header(getConnectedCount(state), shutDown, onShutDown)
            // The shutdown banner and the offline card never appear together. The banner needs off
            // and a non-null shutDown, and the offline card needs !off.
            if (off) {
                shutDown?.let { ShutDownBanner(it, onShutDown, takeDevice = true) }
            }
            if (!off) {
                offline?.let { OfflineMenuCard(state = it, onEvent = onOffline) }
            }
            // Everything inside MenuPanelBody reads the same off flag through LocalLinkShutDown.
            CompositionLocalProvider(LocalLinkShutDown provides off) {
                MenuPanelBody(
                    scope = this,
                    off = off,
                    spacing = spacing,
                    state = state,
                    onAction = onAction,
                    onDeviceAction = onDeviceAction,
                    fileDrop = fileDrop,
                    onPage = onPage,
                    listScroll = listScroll,
                    opened = opened,
                )
            }
            val modifier = Modifier.padding(top = spacing.s2)
            // Find nearby is offered only when no offline card is shown and the link is not shut
            // down. Otherwise CommandRows receives null.
            val findNearby = if (offline == null && !off) remember(onOffline) { { onOffline(OfflineEvent.FindNearby) } } else null
            CommandRows(onAction = onAction, modifier = modifier, findNearby = findNearby)
        }
        // toastsHeight holds pixels. The spacer below reserves that much room under the last row,
        // so it can scroll clear of the toasts. At density 2.0, 96 px becomes 48 dp. Zero or
        // negative values add no spacer.
        val toastPx = toastsHeight.value
        if (toastPx > 0) {
            Spacer(modifier = Modifier.height(with(LocalDensity.current) { toastPx.toDp() }))
        }
    }
}

private fun onDeviceActionSelected(
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    card: MenuDeviceCard,
    action: MenuDeviceAction,
) = onDeviceAction(card.id, action)
