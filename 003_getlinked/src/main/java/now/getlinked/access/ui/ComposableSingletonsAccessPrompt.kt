/*
 * Holds one preview lambda that renders AccessPrompt for the Calls feature blocked on the Phone
 * permission, with a remembered no-op event handler so interactions do nothing.
 */
package now.getlinked.access.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock

/** Preview content for [AccessPrompt]. */
internal object ComposableSingletonsAccessPrompt {
  /**
   * As a BoxScope extension, it can run only where a caller supplies that scope.
   */
  internal val accessPromptPreview: @Composable BoxScope.() -> Unit =
    {
      AccessPrompt(
        state =
          AccessPromptUiState(
            macName = "Alex’s MacBook Air",
            feature = DeviceFeature.Calls,
            block = FeatureBlock.NeedsPermission(DevicePermission.Phone),
          ),
        onEvent = remember { {} },
      )
    }
}
