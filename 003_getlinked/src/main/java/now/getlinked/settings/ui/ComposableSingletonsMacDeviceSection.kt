package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.link.ui.LockBadge

/**
 * Shared composable lambdas used by the Mac device section.
 */
object ComposableSingletonsMacDeviceSectionKt {
  /**
   * Held once in this object, so every caller reuses this lambda.
   */
  internal val `lambda$-1240298059`: @Composable () -> Unit = {
    LockBadge()
  }

  internal val `lambda$-408516820`: @Composable () -> Unit = {
    ProBadge()
  }
}
