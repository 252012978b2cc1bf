package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable

/**
 * One carousel slot: the card at full size and, for a non-hero slot, a tappable sliver over it
 * that settles the carousel on this slot.
 */
@Composable
private fun CarouselCardSlot(
    hero: HomeHero,
    index: Int,
    isHero: Boolean,
    carousel: HomeCarouselState,
    row: CarouselRow,
    card: @Composable (HomeHero, Modifier) -> Unit,
) {
  // Resolved here because stringResource is composable and cannot be called inside the semantics
  // block below.
  val show = stringResource(Copy.homeCarouselShowLabel, hero.name)
  Box(modifier = Modifier.fillMaxSize()) {
    // Only the hero card is exposed to accessibility; a non-hero card is described by its sliver.
    Box(
        modifier =
            Modifier.fillMaxSize().then(if (isHero) Modifier else Modifier.clearAndSetSemantics {}),
    ) { card(hero, Modifier.fillMaxSize()) }
    if (!isHero) {
      // Matches the card's size and is drawn over it, so it takes the taps; the clip keeps the
      // press indication to the card's shape.
      Box(
          modifier =
              Modifier
                  .matchParentSize()
                  .clip(LinkTheme.shapes.deviceHero)
                  .pressable(role = Role.Button, onClick = { carousel.settle(index) })
                  .semantics { contentDescription = show }
                  .testTag("e2e:home.carousel.sliver"),
      )
    }
  }
}

/** Measures the content at the hero card's width while taking up the full available width. */
private fun Modifier.atHeroWidth(place: CarouselCard): Modifier =
    layout { measurable, constraints ->
      val placeable =
          measurable.measure(constraints.copy(minWidth = place.heroWidth, maxWidth = place.heroWidth))
      // The content is placed at the start of the full width, so whatever lies past the hero width
      // stays empty.
      layout(constraints.maxWidth, placeable.height) { placeable.placeRelative(0, 0) }
    }

/**
 * Moves the art from the card's centre (shifted back by [offset]) to the leading edge as the
 * card's `t` goes from 0 to 1.
 */
private fun Modifier.carouselArt(place: CarouselCard, offset: Dp): Modifier =
    layout { measurable, constraints ->
      val placeable = measurable.measure(constraints)
      layout(placeable.width, placeable.height) {
        val centred = (place.width.invoke() / 2f) - (placeable.width / 2f) - offset.toPx()
        // With width 300, art 100 and no offset, the art sits at 100 when t is 0, 50 at 0.5 and 0
        // at 1.
        placeable.placeRelative(lerp(centred, 0f, place.t.invoke()).roundToInt(), 0)
      }
    }
