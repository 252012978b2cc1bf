/*
 * Keeps one shared lambda that draws a live StatusDot, so callers reuse the same instance.
 */
package now.getlinked.camera.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.StatusDot

internal object ComposableSingletonsCameraScreenKt {
	@JvmField
	internal val liveStatusDot: @Composable () -> Unit = {
		StatusDot(live = true)
	}
}
