/*
 * Holds one composable lambda that draws a lock icon avatar in theme colors.
 */
package now.getlinked.settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_lock
import org.jetbrains.compose.resources.painterResource

/**
 * Shared composable lambdas used by the Mac remote cards.
 */
object ComposableSingletonsMacRemoteCardsKt {
  /**
   * Both colors are read from MaterialTheme when the lambda composes, so the avatar follows
   * whichever color scheme is active.
   */
  internal val lockAvatar: @Composable () -> Unit = {
    IconAvatar(
      painterResource(Res.drawable.ic_lock),
      container = MaterialTheme.colorScheme.primaryContainer,
      tint = MaterialTheme.colorScheme.onPrimaryContainer,
    )
  }
}
