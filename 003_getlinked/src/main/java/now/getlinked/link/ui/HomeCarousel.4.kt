package now.getlinked.link.ui

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

@Composable
private fun CarouselCards(
  heroes: List<HomeHero>,
  carousel: HomeCarouselState,
  row: CarouselRow,
  card: @Composable (HomeHero, Modifier) -> Unit,
) {
  // derivedStateOf makes this recompose only when the page index changes, not on every carousel
  // update.
  val page by remember(carousel) { derivedStateOf { carousel.page } }
  val count = heroes.size
  // In left-to-right layouts a leftward drag (negative delta) gives a positive page delta.
  // Right-to-left flips the sign.
  val ahead = if (LocalLayoutDirection.current == LayoutDirection.Ltr) -1f else 1f
  val drag = rememberDraggableState { delta ->
    // Drag deltas are turned into pages, signed by the layout direction.
    carousel.drag(ahead * delta / row.step)
  }
  Layout(
    modifier = Modifier.fillMaxSize()
      .then(
        // A single hero has nothing to swipe to.
        if (count > 1) {
          // The fling velocity is scaled by the step and signed the same way as drag deltas.
          Modifier.draggable(
            drag,
            Orientation.Horizontal,
            onDragStarted = {
              carousel.startDrag()
            },
            onDragStopped = { velocity ->
              carousel.endDrag(ahead * velocity / row.step, row.fling)
            },
          )
        } else {
          Modifier
        },
      )
      .testTag("e2e:home.carousel"),
    measurePolicy = remember(row, carousel) { MeasurePolicy { measurables, constraints ->
      // Lay the cards out at the carousel's current position.
      val slots = row.slots(carousel.position)
      val height = constraints.maxHeight
      // Each edge is rounded on its own, so adjacent slots meet without a seam.
      val edges = slots.map { it.x.roundToInt() to (it.x + it.width).roundToInt() }
      // Card i is measured from slot i, so slots must have an entry for every card. Example: x =
      // 10.4 and width = 20.3 give edges 10 and 31, so width 21. A next slot at x = 30.7 also
      // starts at 31.
      val placeables = measurables.mapIndexed { i, m ->
        m.measure(
          Constraints.fixed(
            width = (edges[i].second - edges[i].first).coerceAtLeast(0),
            height = height,
          ),
        )
      }
      layout(constraints.maxWidth, height) {
        placeables.forEachIndexed { i, p ->
          // Zero-width slots are not placed.
          if (p.width > 0) p.placeRelative(edges[i].first, 0)
        }
      }
    } },
    content = {
      heroes.forEachIndexed { index, hero ->
        key(hero.id) { CarouselCardSlot(hero, index, index == page, carousel, row, card) }
      }
    },
  )
}
