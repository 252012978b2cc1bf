package now.getlinked.settings.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the Mac connection section.
 */
object ComposableSingletonsMacConnectionSectionKt {
  /**
   * ResetCard called with false and a do-nothing callback.
   */
  internal val resetCardIdle: @Composable () -> Unit = {
    ResetCard(false, {})
  }

  /**
   * The same card called with true.
   */
  internal val resetCardConfirming: @Composable () -> Unit = {
    ResetCard(true, {})
  }
}
