/*
 * Holds composable lambdas that nest into one sample. The wallpaper wraps a 420 dp tonal card, and
 * the card holds three switch rows with dividers between them. Two of those rows take a 36 dp
 * avatar lambda as their leading slot.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkTheme

// Shared composable content for the SwitchRow preview.
object ComposableSingletonsSwitchRowKt {
  /**
   * The Messages row below uses this as its leading slot.
   */
  internal val messagesAvatar: @Composable () -> Unit =
    {
      Avatar("M", size = 36.dp)
    }

  internal val bankAvatar: @Composable () -> Unit =
    {
      Avatar("B", size = 36.dp)
    }

  /**
   * A divider sits only between rows, never after the last one. Only the first row passes a
   * subtitle; the other two pass null and an avatar instead.
   */
  internal val switchRows: @Composable ColumnScope.() -> Unit =
    {
      SwitchRow(
        "Show phone notifications",
        "Reply and dismiss from the Mac.",
        true,
        {}
      )
      RowDivider()
      SwitchRow(
        "Messages",
        null,
        true,
        {},
        leading = messagesAvatar
      )
      RowDivider()
      SwitchRow(
        "Bank",
        null,
        false,
        {},
        enabled = false,
        leading = bankAvatar
      )
    }

  /**
   * The ColumnScope rows become the card's content, and the BoxScope receiver lets Wallpaper take
   * this lambda as its content.
   */
  internal val switchRowCard: @Composable BoxScope.() -> Unit =
    {
      TonalCard(
        Modifier.width(420.dp),
        content = switchRows
      )
    }

  /**
   * Padding comes from the theme's s6 spacing, read while composing.
   */
  internal val switchRowCardWallpaper: @Composable () -> Unit =
    {
      Wallpaper(
        Modifier.padding(LinkTheme.spacing.s6),
        content = switchRowCard
      )
    }
}
