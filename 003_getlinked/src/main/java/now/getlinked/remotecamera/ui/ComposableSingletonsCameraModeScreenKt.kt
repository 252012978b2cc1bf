package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Shared composable lambdas for the camera mode screen previews.
internal object ComposableSingletonsCameraModeScreenKt {
    val watchedScreen: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
    val watchedScreenDark: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
    /**
     * Only battery is set; every other field keeps its CameraModeUi default.
     */
    val onBatteryScreen: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi(battery = 46), {})
    }
    val onBatteryScreenDark: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi(battery = 46), {})
    }
    /**
     * Runs with a BoxScope receiver but never uses it, so it draws the same screen as the plain
     * lambdas.
     */
    val watchedScreenOnPreviewScreen: @Composable BoxScope.() -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
}
