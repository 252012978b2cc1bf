/*
 * Holds three composable lambdas as properties of one object, so they are created once and callers
 * can pass the same instances as content slots. They supply a Pro badge for a row, the Mac tile
 * marked as this device, and the localized join menu label.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.link.ui.DeviceTile
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.sharing_mac_join_menu
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shared composable lambdas used by the Mac devices section.
 */
object ComposableSingletonsMacDevicesSectionKt {
  /**
   * The RowScope receiver means this lambda fits only slots that expect row content, so the badge
   * is laid out inside a Row.
   */
  internal val pausedProBadge: @Composable RowScope.() -> Unit = {
    ProBadge()
  }

  /**
   * Mac device tile, drawn dashed as this device.
   */
  internal val thisMacTile: @Composable () -> Unit = {
    DeviceTile(painterResource(Res.drawable.ic_mac), thisDevice = true)
  }

  /**
   * The text comes from the UI resource bundle, imported as UiRes so it stays apart from the
   * design system Res that supplies the Mac icon.
   */
  internal val joinMenuLabel: @Composable () -> Unit = {
    Text(stringResource(UiRes.string.sharing_mac_join_menu))
  }
}
