/*
 * Builds a warning toast with an empty dismiss callback and wraps it in a padded wallpaper, in the
 * same nesting the SwitchRow sample uses.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkTheme

// Shared composable content for the Toast preview.
object ComposableSingletonsToastKt {
  /**
   * onDismiss does nothing, so dismissing changes no state here.
   */
  internal val warningToast: @Composable BoxScope.() -> Unit =
    {
      Toast(
        "Couldn't extend to Galaxy Tab A \u2014 details are in the log",
        style = ChipStyle.Warning,
        onDismiss = {}
      )
    }

  /**
   * Uses the same s6 theme padding as the SwitchRow wallpaper.
   */
  internal val warningToastWallpaper: @Composable () -> Unit =
    {
      Wallpaper(
        Modifier.padding(LinkTheme.spacing.s6),
        content = warningToast
      )
    }
}
