package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import now.getlinked.designsystem.LocalReduceMotion

val LocalHomeCarouselStart: ProvidableCompositionLocal<String?> = staticCompositionLocalOf { null }

val LocalHomeCarouselOffset: ProvidableCompositionLocal<Float> = staticCompositionLocalOf { 0f }

/** Remembers the carousel state for the heroes and applies the current reduced-motion setting. */
@Composable
fun rememberHomeCarousel(heroes: List<HomeHero>): HomeCarouselState {
    // The remember block runs once, so the heroes lambda reads this updated state to always see
    // the latest list.
    val current by rememberUpdatedState<List<HomeHero>>(heroes)
    val dragOffset = LocalHomeCarouselOffset.current
    val preview = LocalHomeCarouselStart.current
    val scope = rememberCoroutineScope()
    val carousel = remember {
        // A missing or null preview id gives -1, which becomes page 0. The drag offset is then
        // clamped to the last index: with 3 heroes, 2 + 0.5 becomes 2.0. An empty list gives 0.
        val start = heroes.indexOfFirst { it.id == preview }.coerceAtLeast(0)
        HomeCarouselState(
            start = (start + dragOffset)
                .coerceIn(0f, (heroes.size - 1).coerceAtLeast(0).toFloat()),
            coroutineScope = scope,
            heroes = { current },
        )
    }
    carousel.setReduceMotion(LocalReduceMotion.current)
    val ids = heroes.map { hero -> hero.id }
    var previous by remember { mutableStateOf<List<String>?>(null) }
    // Keyed on ids, so changes to other hero fields don't re-run this.
    LaunchedEffect(ids) {
        val page =
            carouselPageAfter(
                previous = previous,
                ids = ids,
                current = carousel.page,
                swiping = carousel.isScrollInProgress,
            )
        // Stored after computing the page, so the next id change compares against this list.
        previous = ids
        // Move the page when carouselPageAfter picks another one for the new ids.
        if (page != carousel.page) {
            carousel.snapTo(page)
        }
    }
    return carousel
}
