package now.getlinked.access.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.Wallpaper

/**
 * Previews for [NotificationsRequiredScreen]. [defaultSurface] shows the screen at 980x600dp,
 * [secondarySurface] at the menu width, and [tertiarySurface] at 412x892dp.
 */
internal object ComposableSingletonsNotificationsRequiredScreen {
  /**
   * Sized 980x600dp. defaultContent is declared below and is read only when this lambda runs, so
   * its value is already set then.
   */
  internal val defaultSurface =
    @Composable {
      Wallpaper(modifier = Modifier.size(980.dp, 600.dp), true, defaultContent)
    }

  /** Default state. */
  internal val defaultContent: @Composable BoxScope.() -> Unit =
    {
      NotificationsRequiredScreen(
        state = NotificationsRequiredUiState(isMac = true, requestable = true),
        onAction = remember { {} },
      )
    }

  internal val secondarySurface =
    @Composable {
      // Unlike defaultSurface, this call and tertiarySurface's drop the positional true, so
      // Wallpaper's default for that parameter applies.
      Wallpaper(modifier = Modifier.width(LinkSizes.menuWidth), content = secondaryContent)
    }

  /** Variant laid straight into the menu panel. */
  internal val secondaryContent: @Composable BoxScope.() -> Unit =
    {
      NotificationsRequiredScreen(
        state = NotificationsRequiredUiState(isMac = true, requestable = true),
        onAction = remember { {} },
        notificationsDirect = true,
      )
    }

  /**
   * This is the only preview with isMac = false and requestable = false.
   */
  internal val tertiarySurface =
    @Composable {
      Wallpaper(modifier = Modifier.size(412.dp, 892.dp), content = tertiaryContent)
    }

  /** Returning state with the primary action. */
  internal val tertiaryContent: @Composable BoxScope.() -> Unit =
    {
      NotificationsRequiredScreen(
        state = NotificationsRequiredUiState(isMac = false, requestable = false),
        onAction = remember { {} },
      )
    }
}
