package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Shared composable lambdas for the camera mode screen previews.
internal object ComposableSingletonsCameraModeScreenKt {
    val `lambda$_345518118`: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
    val `lambda$_1179357550`: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
    /**
     * Only battery is set; every other field keeps its CameraModeUi default.
     */
    val `lambda$_1389116582`: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi(battery = 46), {})
    }
    val `lambda$_1196362256`: @Composable () -> Unit = {
        CameraModeScreen(CameraModeUi(battery = 46), {})
    }
    /**
     * Runs with a BoxScope receiver but never uses it, so it draws the same screen as the plain
     * lambdas.
     */
    val `lambda$_554931593`: @Composable BoxScope.() -> Unit = {
        CameraModeScreen(CameraModeUi("MacBook Pro", "Back camera", 82, true), {})
    }
}
