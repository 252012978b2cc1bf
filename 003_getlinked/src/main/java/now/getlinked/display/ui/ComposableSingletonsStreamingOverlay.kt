package now.getlinked.display.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.input.domain.InputMode
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach

/**
 * Each value is a composable lambda built once and reused, so the previews nest by referring to
 * each other by name.
 */
object ComposableSingletonsStreamingOverlayKt {
    internal val foldOverlayInSystemBars: @Composable () -> Unit = { PreviewSystemBars(Modifier.size(LinkSizes.previewFoldInner), PreviewBars.foldInner, foldOverlayWallpaper) }
    /**
     * Shown inside the full-size wallpaper of `foldOverlayWallpaper`, which
     * `foldOverlayInSystemBars` places in fold-inner system bars at previewFoldInner size.
     */
    internal val foldOverlay: @Composable BoxScope.() -> Unit = view@{
            // 18 fps in trackpad mode.
            StreamingOverlay(
                state = StreamingUiState(macName = "Robin's MacBook Air", connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), framesPerSecond = 18),
                visible = true,
                onSettings = { },
                onDisconnect = { },
                input = InputMode.Trackpad,
                trackpadSpeed = 5,
            )
        }
    internal val tvOverlayWallpaper: @Composable () -> Unit = { Wallpaper(Modifier.size(LinkSizes.tvScreen), quiet = false, tvOverlay) }
    internal val wideOverlayWallpaper: @Composable () -> Unit = { Wallpaper(Modifier.size(1280.dp, 800.dp), quiet = false, wideOverlay) }
    internal val foldOverlayWallpaper: @Composable BoxScope.() -> Unit = view@{
            Wallpaper(Modifier.fillMaxSize(), quiet = false, foldOverlay)
        }
    /**
     * Uses the same state as the other two overlays, but sets tv and leaves input and
     * trackpadSpeed out. `tvOverlayWallpaper` frames it at tvScreen size.
     */
    internal val tvOverlay: @Composable BoxScope.() -> Unit = view@{
            StreamingOverlay(
                state = StreamingUiState(macName = "Robin's MacBook Air", connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), framesPerSecond = 18),
                visible = true,
                onSettings = { },
                onDisconnect = { },
                tv = true,
            )
        }
    /**
     * Same content as `foldOverlay`, but `wideOverlayWallpaper` frames it in a 1280×800 wallpaper
     * instead of the fold-inner bars.
     */
    internal val wideOverlay: @Composable BoxScope.() -> Unit = view@{
            StreamingOverlay(
                state = StreamingUiState(macName = "Robin's MacBook Air", connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), framesPerSecond = 18),
                visible = true,
                onSettings = { },
                onDisconnect = { },
                input = InputMode.Trackpad,
                trackpadSpeed = 5,
            )
        }
}
