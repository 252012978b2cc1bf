package now.getlinked.link.ui

import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.zIndex
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

@Composable
fun HomeCarousel(
    heroes: List<HomeHero>,
    carousel: HomeCarouselState,
    card: @Composable (HomeHero, Modifier) -> Unit,
    tiles: @Composable (HomeHero) -> Unit,
    modifier: Modifier = Modifier,
    floor: @Composable () -> Unit = {},
) {
    // An empty list renders nothing, not even the floor.
    if (heroes.isEmpty()) return

    Column(modifier = modifier) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .clipToBounds(),
            contentAlignment = Alignment.TopStart,
        ) {
            val density = LocalDensity.current
            val width = constraints.maxWidth.toFloat()
            // The row is rebuilt only when the count, width or density changes.
            val row = remember(heroes.size, width, density) {
                CarouselRow(heroes.size, width, density)
            }

            // Tallest measures every hero's card, while the row itself is drawn by CarouselCards.
            Tallest(
                heroes,
                { card(it, Modifier) },
                row.narrowest,
                floor,
                { CarouselCards(heroes = heroes, carousel = carousel, row = row, card = card) },
            )
        }

        // Reading only page here means the tiles recompose when the page changes, not on every
        // drag frame.
        val page by remember(carousel) { derivedStateOf { carousel.page } }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Fully faded out once the row has moved half a page away from the current page.
                    alpha = (1f - 2f * abs(carousel.position - carousel.page)).coerceIn(0f, 1f)
                },
            contentAlignment = Alignment.TopCenter,
        ) {
            // Shows no tiles if page falls outside the list.
            heroes.getOrNull(page)?.let { tiles(it) }
        }
    }
}

/** Lays the cards out along the row and turns horizontal drags into carousel movement. */
@Composable
private fun CarouselCards(
    heroes: List<HomeHero>,
    carousel: HomeCarouselState,
    row: CarouselRow,
    card: @Composable (HomeHero, Modifier) -> Unit,
) {
    val hero by remember(carousel) { derivedStateOf { carousel.page } }
    // Dragging against the reading direction moves the row forward.
    val ahead = if (LocalLayoutDirection.current == LayoutDirection.Rtl) 1f else -1f
    val drag = remember(carousel, ahead, row) {
        // Converts a pixel delta into pages, with ahead flipping the sign for layout direction.
        // With a step of 300 px, dragging 150 px toward the start in left-to-right layout gives -1
        // × -150 / 300 = 0.5 page forward.
        DraggableState { delta -> carousel.dragBy(ahead * delta / row.step) }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .draggable(drag, Orientation.Horizontal),
        contentAlignment = Alignment.TopStart,
    ) {
        heroes.forEachIndexed { index, item ->
            Box(
                modifier = Modifier
                    .offset { IntOffset(((index - carousel.position) * row.step).roundToInt(), 0) }
                    .zIndex(if (index == hero) 1f else 0f),
                contentAlignment = Alignment.TopStart,
            ) {
                card(item, Modifier)
            }
        }
    }
}
