package now.getlinked.settings.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the Mac remote page.
 */
object ComposableSingletonsMacRemotePageKt {
  /**
   * Uses samplePage copied with its first constructor property set to false.
   */
  internal val disabledRemotePageDark: @Composable () -> Unit = {
    RemotePagePreview(samplePage.copy(false), true)
  }
}
