package now.getlinked.tvview.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * TV-view state and callbacks for the desktop window. Every field defaults to a no-op.
 *
 * @param states per-device TV-view state, keyed by device name.
 * @param onEvent fired for start/stop/dismiss-note actions on a device.
 * @param video draws the live video for a device.
 */
class MacTvViews(
    val states: Map<String, TvViewUiState> = emptyMap(),
    val onEvent: (String, TvViewEvent) -> Unit = { _, _ -> },
    val video: @Composable (deviceName: String, modifier: Modifier) -> Unit = { _, _ -> },
)
