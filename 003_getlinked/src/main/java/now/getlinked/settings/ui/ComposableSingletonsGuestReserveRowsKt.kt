package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TonalCard

/** Composable singletons for guest reserve rows.
@suppress */
internal object ComposableSingletonsGuestReserveRowsKt {
  /**
   * Guest reserve rows at 0, with an empty handler.
   */
  internal val `lambda$1747088127`: @Composable ColumnScope.() -> Unit = {
    GuestReserveRows(0) {}
  }

  /**
   * Must stay below the rows lambda it wraps, since object properties initialize in order and an
   * earlier position would pass null content.
   */
  internal val `lambda$616371214`: @Composable () -> Unit = {
    TonalCard(Modifier.width(LinkSizes.overlayPanel), content = `lambda$1747088127`)
  }

  internal val `lambda$_631526507`: @Composable ColumnScope.() -> Unit = {
    GuestReserveRows(5000) {}
  }

  internal val `lambda$_529453914`: @Composable () -> Unit = {
    TonalCard(Modifier.width(LinkSizes.overlayPanel), content = `lambda$_631526507`)
  }

  /**
   * Reserve items at 2000 in an overlay-wide segmented list.
   */
  internal val `lambda$_1806941648`: @Composable () -> Unit = {
    SegmentedList(Modifier.width(LinkSizes.overlayPanel)) { guestReserveItems(2000) {} }
  }
}
