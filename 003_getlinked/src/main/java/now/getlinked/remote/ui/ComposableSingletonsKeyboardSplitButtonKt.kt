/*
 * Holds two composable lambdas that lay out sample keyboard split button variants. The first
 * lambda arranges them in a bottom-aligned row. The second wraps that row in a Wallpaper by
 * invoking the first with the wallpaper's receiver.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.remote.domain.RemoteKeyboard

// Sample content showing the keyboard split button variants on a wallpaper.
object `ComposableSingletons$KeyboardSplitButtonKt` {
  /**
   * The BoxScope receiver lets the wallpaper lambda below pass its own scope as `this`; the Row
   * itself uses nothing from it.
   */
  internal val keyboardSplitButtons: @Composable BoxScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(LinkSpacing.s4),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s6),
        verticalAlignment = Alignment.Bottom,
    ) {
      // These first two buttons pass false and the compact control height; the next two pass true
      // and keep the default height.
      KeyboardSplitButton(
          RemoteKeyboard.Android,
          false,
          {},
          { it: RemoteKeyboard -> },
          height = LinkSizes.compactControl)
      KeyboardSplitButton(
          RemoteKeyboard.Mac,
          false,
          {},
          { it: RemoteKeyboard -> },
          height = LinkSizes.compactControl)
      KeyboardSplitButton(
          RemoteKeyboard.Mac,
          true,
          {},
          { it: RemoteKeyboard -> })
      KeyboardSplitButton(
          RemoteKeyboard.Android,
          true,
          {},
          { it: RemoteKeyboard -> })
      // Stacks the menu above the split faces, spaced by s1, so the parts appear on their own.
      Column(verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1)) {
        KeyboardMenu(
            RemoteKeyboard.Mac,
            { it: RemoteKeyboard -> })
        KeyboardSplitFaces(
            RemoteKeyboard.Mac,
            false,
            true,
            LinkSizes.keyboardSplitLeading.height,
            true)
      }
    }
  }

  /**
   * Depends on keyboardSplitButtons and adds only the wallpaper around it.
   */
  internal val keyboardSplitButtonsWallpaper: @Composable () -> Unit = {
    Wallpaper { keyboardSplitButtons(this) }
  }
}
