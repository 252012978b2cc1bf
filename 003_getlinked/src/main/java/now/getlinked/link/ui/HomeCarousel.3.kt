package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PagerDots
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_carousel_page
import org.jetbrains.compose.resources.stringResource

/**
 * Stacks carousel, dots and tiles in one centered column; floor draws nothing unless supplied.
 */
@Composable
fun HomeCarousel(
    heroes: List<HomeHero>,
    carousel: HomeCarouselState,
    card: @Composable (HomeHero, Modifier) -> Unit,
    tiles: @Composable (HomeHero) -> Unit,
    modifier: Modifier = Modifier,
    floor: @Composable () -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // Passing this scope gives carouselContent the constraints of the full-width box.
            carouselContent(heroes, floor, card, carousel, this)
        }
        // Derive the page so readers recompose only when it changes, not with every
        // scroll pixel.
        val pageState = remember(carousel) { derivedStateOf { carousel.page } }
        // The label adds one because the page index is zero-based: page 0 with 3 heroes reads as 1
        // of 3. The dots and the label read the same derived page, so they stay in step.
        PagerDots(
            pages = heroes.size,
            page = currentPage(pageState),
            contentDescription = stringResource(
                Res.string.home_carousel_page,
                currentPage(pageState) + 1,
                heroes.size,
            ),
            modifier = Modifier.testTag("e2e:home.carousel.dots"),
        )
        Tallest(
            items = heroes,
            tile = tiles,
            content = { carouselTiles(carousel, heroes, pageState, tiles) },
        )
    }
}
