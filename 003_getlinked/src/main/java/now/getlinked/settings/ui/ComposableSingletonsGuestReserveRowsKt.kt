/*
 * Holds reusable composable lambdas that render guest reserve rows at fixed values inside
 * containers as wide as the overlay panel.
 */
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
   * Reserve of 0, with a change handler that ignores input.
   */
  internal val guestReserveRowsOff: @Composable ColumnScope.() -> Unit = {
    GuestReserveRows(0) {}
  }

  /**
   * Wraps the zero-reserve rows in a tonal card.
   */
  internal val guestReserveCardOff: @Composable () -> Unit = {
    TonalCard(Modifier.width(LinkSizes.overlayPanel), content = guestReserveRowsOff)
  }

  /**
   * Reserve of 5000, with the same handler that ignores input.
   */
  internal val guestReserveRowsOn: @Composable ColumnScope.() -> Unit = {
    GuestReserveRows(5000) {}
  }

  internal val guestReserveCardOn: @Composable () -> Unit = {
    TonalCard(Modifier.width(LinkSizes.overlayPanel), content = guestReserveRowsOn)
  }

  /**
   * Builds guestReserveItems at 2000 inside a SegmentedList instead of a tonal card.
   */
  internal val guestReserveSegmentedCard: @Composable () -> Unit = {
    SegmentedList(Modifier.width(LinkSizes.overlayPanel)) { guestReserveItems(2000) {} }
  }
}
