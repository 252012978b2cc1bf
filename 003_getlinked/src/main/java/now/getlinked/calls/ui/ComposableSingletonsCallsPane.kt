/*
 * Builds previews of the calls pane on a 900 by 640 dp wallpaper. Each pane lambda passes a state
 * built from CallsSamples.recents to CallsPane with an empty onAction, so actions are ignored. The
 * matching wallpaper lambda uses that pane lambda as its content.
 */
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

/**
 * Turns off the composable lambda lint checks, because the members are stored lambdas instead of
 * functions.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
object ComposableSingletonsCallsPaneKt {
    /**
     * Shows the recents sample unchanged.
     */
    internal val recentsPane: @Composable BoxScope.() -> Unit = {
        CallsPane(state = CallsSamples.recents, onAction = {})
    }

    internal val recentsWallpaper: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.size(width = 900.dp, height = 640.dp), content = recentsPane)
    }

    /**
     * Copies the recents sample with dialing cleared and an access state blocked by
     * NeedsPermission(Phone).
     */
    internal val needsPhonePermissionPane: @Composable BoxScope.() -> Unit = {
        val state = CallsSamples.recents.copy(dialing = null, access = FeatureAccessUiState(feature = DeviceFeature.Calls, deviceName = "Pixel 10 Pro Fold", block = FeatureBlock.NeedsPermission(DevicePermission.Phone)))
        CallsPane(state = state, onAction = {})
    }

    /**
     * Uses the same 900 by 640 dp size as recentsWallpaper, so both previews render at the same
     * dimensions.
     */
    internal val needsPhonePermissionWallpaper: @Composable () -> Unit = {
        Wallpaper(modifier = Modifier.size(width = 900.dp, height = 640.dp), content = needsPhonePermissionPane)
    }
}
