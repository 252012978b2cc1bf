package now.getlinked.calls.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.designsystem.components.Wallpaper

@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
object ComposableSingletonsCallsPaneKt {
    /**
     * Renders the recents sample unchanged, with a handler that ignores every action.
     */
    internal val `lambda$-2105770222`: @Composable BoxScope.() -> Unit = {
        CallsPane(state = CallsSamples.recents, onAction = {})
    }

    internal val `lambda$1836915504`: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.size(width = 900.dp, height = 640.dp), content = `lambda$-2105770222`)
    }

    /**
     * Copies the recents sample with dialing cleared and an access state blocked by
     * NeedsPermission(Phone).
     */
    internal val `lambda$-1057133482`: @Composable BoxScope.() -> Unit = {
        val state = CallsSamples.recents.copy(dialing = null, access = FeatureAccessUiState(feature = DeviceFeature.Calls, deviceName = "Pixel 10 Pro Fold", block = FeatureBlock.NeedsPermission(DevicePermission.Phone)))
        CallsPane(state = state, onAction = {})
    }

    /**
     * Uses the same 900 by 640 dp frame as the recents preview.
     */
    internal val `lambda$-351012364`: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.size(width = 900.dp, height = 640.dp), content = `lambda$-1057133482`)
    }
}
