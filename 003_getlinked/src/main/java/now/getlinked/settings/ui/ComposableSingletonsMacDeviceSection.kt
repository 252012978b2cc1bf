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
  internal val lockBadge: @Composable () -> Unit = {
    LockBadge()
  }

  internal val proBadge: @Composable () -> Unit = {
    ProBadge()
  }
}
