/*
 * Two composable lambdas that each draw the same RemoteIndicatorCapsule for a fixed device name,
 * with a remembered no-op stop handler.
 */
package now.getlinked.remote.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsRemoteIndicatorCapsuleKt {

    internal var indicatorCapsule: @Composable () -> Unit = { ->
        RemoteIndicatorCapsule(deviceName = "Pixel 10 Pro Fold", onStop = remember { { -> } })
    }

    /**
     * Identical to indicatorCapsule, so either draws the same capsule.
     */
    internal var indicatorCapsuleCopy: @Composable () -> Unit = { ->
        RemoteIndicatorCapsule(deviceName = "Pixel 10 Pro Fold", onStop = remember { { -> } })
    }
}
