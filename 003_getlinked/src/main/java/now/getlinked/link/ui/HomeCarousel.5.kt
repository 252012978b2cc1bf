package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_carousel_show
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

/** The [CarouselCard] of the enclosing carousel slot, or null outside one. */
private val LocalCarouselCard = staticCompositionLocalOf<CarouselCard?> { null }

/** One carousel card: builds its [CarouselCard] place, labels it for screen readers and provides the place
 *  to its content through [LocalCarouselCard]. */
@Suppress("detekt.ForbiddenNumber")
@Composable
private fun CarouselCardSlot(
    hero: HomeHero,
    index: Int,
    isHero: Boolean,
    carousel: HomeCarouselState,
    row: CarouselRow,
    card: @Composable (HomeHero, Modifier) -> Unit,
) {
    // The place reads its slot's width and progress lazily from the row at the carousel's current position;
    // a missing slot reads as 0.
    val place = remember(index, carousel, row) {
        CarouselCard(
            heroWidth = row.heroWidth(index),
            width = { row.slots(carousel.position).getOrNull(index)?.width ?: 0f },
            t = { row.slots(carousel.position).getOrNull(index)?.t ?: 0f },
        )
    }
    // Screen-reader label of the card.
    val show = stringResource(Res.string.home_carousel_show, hero.title())
    CompositionLocalProvider(LocalCarouselCard provides place) {
        // zIndex draws the hero card above its neighbours where they overlap.
        Box(
            Modifier.semantics(mergeDescendants = true) { contentDescription = show }
                .zIndex(if (isHero) 1f else 0f),
        ) {
            // The card reaches its place through LocalCarouselCard, so it receives a plain
            // Modifier.
            card(hero, Modifier)
        }
    }
}

/** Name of a carousel card's subject. */
@Composable
private fun HomeHero.title(): String = when (this) {
    is HomeHero.Mac -> title(this.link)
    is HomeHero.Device -> this.device.name
    is HomeHero.Playing -> this.player.device
}

/** Measures the card at the hero's width, clamped to the incoming constraints. */
fun Modifier.atHeroWidth(place: CarouselCard): Modifier {
    return layout { measurable, constraints ->
        val px = place.heroWidth.roundToPx()
        // Min and max are equal, so the card is measured at exactly the hero width when the
        // constraints allow it.
        val c = constraints.copy(minWidth = constraints.constrainWidth(px), maxWidth = constraints.constrainWidth(px))
        val p = measurable.measure(c)
        // Reports the clamped hero width, not the child's own width.
        layout(c.maxWidth, p.height) { p.placeRelative(0, 0) }
    }
}

/** Slides the card art from the slot's centre, less [start], to the slot's start as the slot widens. */
fun Modifier.carouselArt(place: CarouselCard, start: Dp): Modifier {
    return layout { measurable, constraints ->
        val p = measurable.measure(constraints)
        // With a 300px slot, 100px art and start 16px, x is 84px at t 0 and 0 at t 1.
        val x = lerp(place.width() / 2f - p.width / 2f - start.toPx(), 0f, place.t()).roundToInt()
        layout(p.width, p.height) { p.placeRelative(x, 0) }
    }
}

/** Fades the card by [carouselFade] of its slot's progress. */
fun Modifier.carouselFade(place: CarouselCard): Modifier {
    return graphicsLayer { alpha = carouselFade(place.t()) }
}

/** The hero pill morphing out of its squashed form as the card's slot widens: the real [pill] fades in and
 *  widens from the squashed height to its full width, clipped to a start pill until it gets there, while the
 *  squashed [icon] pill fades out. Both slide from the slot's centre, less [start], to the slot's start. */
@Composable
fun SquashingPill(
    place: CarouselCard,
    start: Dp,
    icon: DrawableResource?,
    modifier: Modifier,
    pill: @Composable () -> Unit,
) {
    val pillHeight = LinkTheme.density.heroPill
    // t and the slot width are read during measure and placement rather than captured here, so
    // this cached policy stays valid as the slot moves.
    val policy = remember(place, pillHeight, start) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                // The index order follows the content order below: the real pill first, then
                // SquashedPill.
                val real = measurables[0].measure(constraints)
                val squashFraction = place.t()
                // The squashed pill is square at the pill height, clamped so it is never wider
                // than the real pill.
                val minWidth = pillHeight.roundToPx().coerceAtMost(real.width)
                // The width widens with the slot's progress; with a 40px height, a 120px pill and
                // t 0.5 it is 80px. coerceIn keeps it within range if t leaves 0..1.
                val squashWidth = lerp(minWidth.toFloat(), real.width.toFloat(), squashFraction)
                    .roundToInt().coerceIn(minWidth, real.width)
                val squashedPill = measurables[1].measure(Constraints.fixed(squashWidth, minWidth))
                return layout(real.width, real.height) {
                    // Centring uses the squashed width, so at t 0 the squashed pill sits mid-slot.
                    // With a 200px slot, minWidth 40 and start 16px, the offset is 64px, falling
                    // to 0 at t 1.
                    val offset = lerp(
                        place.width() / 2f - minWidth / 2f - start.toPx(),
                        0f,
                        squashFraction,
                    ).roundToInt()
                    val reveal = carouselFade(squashFraction)
                    // A fully transparent layer is not placed; during the crossfade both pills are
                    // placed.
                    if (reveal > 0f) {
                        real.placeRelativeWithLayer(offset, 0) {
                            alpha = reveal
                            // Cut the real pill to the widening start pill until it reaches its own width.
                            if (squashWidth < real.width) {
                                clip = true
                                shape = StartPill(squashWidth)
                            }
                        }
                    }
                    if (reveal < 1f) {
                        // Centred vertically on the real pill, which may be taller than the
                        // squashed one.
                        squashedPill.placeRelativeWithLayer(offset, (real.height - minWidth) / 2) {
                            alpha = 1f - reveal
                        }
                    }
                }
            }
        }
    }
    Layout(
        content = {
            pill()
            SquashedPill(icon)
        },
        modifier = modifier,
        measurePolicy = policy,
    )
}
