/*
 * Opens a window with the join sheet while the share-join presenter's state holds a join, and
 * sends sheet events and window closing back to that presenter.
 */
package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.MutableStateFlow

import now.getlinked.devicesharing.ui.MacJoinEvent
import now.getlinked.devicesharing.ui.MacJoinSheet
import now.getlinked.mac.devicesharing.presenters.MacJoinPresenter

private val SheetWindowSize = DpSize(480.dp, Dp.Unspecified)

/**
 * Shows the join sheet in its own window while the share-join presenter offers one.
 */
@Composable
fun DeviceShareSheets(app: MacApp) {
    val joins = app.shareJoin
    // A missing presenter is handled like a null state: the function returns and no window is
    // shown.
    val join = (joins?.state ?: MutableStateFlow(null)).collectAsState().value ?: return
    // Remembered per presenter instance; closing the window is reported to it as not now.
    val onNotNow: () -> Unit = remember(joins) { { joins?.onEvent(MacJoinEvent.NotNow) } }
    AppWindow(title = "Link", size = SheetWindowSize, 0, onCloseRequest = onNotNow) { contentModifier ->
        MacJoinSheet(
            join,
            remember(joins) { { joins?.onEvent(it) } },
            contentModifier,
        )
    }
}
