package now.getlinked.settings.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the Mac connection section.
 */
object ComposableSingletonsMacConnectionSectionKt {
  /**
   * ResetCard called with false and a do-nothing callback.
   */
  internal val `lambda$-1972394681`: @Composable () -> Unit = {
    ResetCard(false, {})
  }

  /**
   * The same card called with true.
   */
  internal val `lambda$-1213767223`: @Composable () -> Unit = {
    ResetCard(true, {})
  }
}
