package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ExternalLink
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.resources.ic_bell_ring
import org.jetbrains.compose.resources.painterResource
import now.getlinked.designsystem.resources.Res

/**
 * Shared composable lambdas used by the live updates row.
 */
object `ComposableSingletons$LiveUpdatesRowKt` {
  // Leading icon of the row.
  internal val bellRingTile: @Composable () -> Unit = {
    IconTile(painterResource(Res.drawable.ic_bell_ring))
  }

  // Trailing external link indicator.
  internal val externalLinkMark: @Composable () -> Unit = {
    ExternalLink()
  }
}
