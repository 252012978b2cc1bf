package now.getlinked.link.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import now.getlinked.media.ui.MediaPlayerUiState
import kotlin.math.abs
import kotlin.math.min
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import now.getlinked.designsystem.LocalReduceMotion
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PagerDots
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_position_mac
import now.getlinked.ui.resources.home_carousel_page
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.runtime.key
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import kotlin.ranges.coerceAtLeast
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainWidth
import now.getlinked.ui.resources.home_carousel_show
import org.jetbrains.compose.resources.DrawableResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import now.getlinked.designsystem.components.pressable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp

/** Id prefix for playing heroes. */
const val PLAYING_PREFIX = "playing:"

/** Inserts the playing group at the front of the carousel slide order. */
fun withPlaying(playing: List<MediaPlayerUiState>, heroes: List<HomeHero>): List<HomeHero> =
    playing.map { HomeHero.Playing(it) } + heroes

/**
 * The connected heroes. Falls back to the macs when none is connected.
 */
fun carouselHeroes(all: List<HomeHero>): List<HomeHero> =
    all.filter { it.connected }.ifEmpty { all.filterIsInstance<HomeHero.Mac>() }

/** Whether the hero is connected; playing heroes always are. */
val HomeHero.connected: Boolean
    get() = when (this) {
        is HomeHero.Mac -> link is PhoneLinkStatus.Connected
        is HomeHero.Device -> device.connected
        is HomeHero.Playing -> true
    }

/**
 * The heroes behind one carousel, in slide order: the focused mac first, then
 * the other macs known to state, then the devices. The focused mac is omitted
 * only when state carries no mac at all.
 */
fun homeHeroes(
    state: PhoneHomeUiState,
    devices: List<AndroidDeviceUiState>,
): List<HomeHero> {
    val macs = state.devices.associateBy { it.id }

    val macHeroes = buildList {
        if (!state.hasNoMac()) {
            add(HomeHero.Mac(state.focus ?: "", state.link, state.kind, true))
        }
        // Other macs whose id is missing from state.devices are dropped.
        addAll(state.otherMacs.mapNotNull { row -> macs[row.id]?.let { HomeHero.Mac(it.id, it.link, it.kind, false) } })
    }
    return macHeroes + devices.map { HomeHero.Device(it) }
}

/** Nothing paired: not linked with no focus and no other macs. */
fun PhoneHomeUiState.hasNoMac(): Boolean =
    link == PhoneLinkStatus.NotLinked &&
        focus == null &&
        otherMacs.isEmpty()

/** Start value provided to the home carousel, or null. */
val LocalHomeCarouselStart: ProvidableCompositionLocal<String?> = staticCompositionLocalOf { null }

/** Offset provided to the home carousel. */
val LocalHomeCarouselOffset: ProvidableCompositionLocal<Float> = staticCompositionLocalOf { 0f }

/** Hero-slot width: the width minus a sliver and a gap on each side that has a neighbour. */
fun carouselHeroWidth(
    index: Int,
    count: Int,
    width: Float,
    sliver: Float,
    gap: Float,
): Float {
    val leftPeers = if (index > 0) sliver + gap else 0f
    val rightPeers = if (index < count - 1) sliver + gap else 0f
    return width - leftPeers - rightPeers
}

/**
 * The carousel geometry at scroll [position]: each slot's x, width and
 * expansion (0 for a true sliver, 1 for a full hero). The slots nearest the
 * position share the space left after the slivers and gaps.
 */
fun carouselLayout(
    count: Int,
    position: Float,
    width: Float,
    sliver: Float,
    gap: Float,
): List<CarouselSlot> {
    if (count <= 0) return emptyList()
    val p = position.coerceIn(0f, (count - 1).toFloat())
    val away = (0 until count).map { abs(it - p) }
    // Slots within one step are fully shown; beyond that, visibility falls linearly to 0 at two
    // steps, so 1.5 away gives 0.5.
    val shown = away.map { if (it < 1f) 1f else (2f - it).coerceIn(0f, 1f) }
    // Sharing slots start at 0 and are sized below; the rest keep a sliver scaled by visibility.
    val widths = FloatArray(count) { i -> if (away[i] >= 1f) sliver * shown[i] else 0f }
    // A gap shrinks with the less visible neighbour, so gaps between hidden slivers vanish.
    val gaps = (0 until count - 1).map { gap * min(shown[it], shown[it + 1]) }
    val rest = width - widths.sum() - gaps.sum()
    val sharing = (0 until count).filter { away[it] < 1f }
    // At a whole-number position only that slot is nearer than 1, so it takes all the remaining
    // width.
    if (sharing.size == 1) {
        widths[sharing[0]] = rest
    } else {
        // Two slots straddle the position with distances a and 1-a, so their widths sum to rest.
        // With rest 300, sliver 20 and position 0.25, slot 0 gets 20+260*0.75=215 and slot 1 gets
        // 20+260*0.25=85.
        for (i in sharing) widths[i] = sliver + (rest - 2 * sliver) * (1f - away[i])
    }
    var x = 0f
    return (0 until count).map { i ->
        val hero = carouselHeroWidth(i, count, width, sliver, gap)
        // A hero slot no wider than a sliver would divide by zero or less, so it counts as fully
        // expanded.
        val exp = if (hero <= sliver) 1f else ((widths[i] - sliver) / (hero - sliver)).coerceIn(0f, 1f)
        CarouselSlot(x, widths[i], exp).also { x += widths[i] + gaps.getOrElse(i) { 0f } }
    }
}

/**
 * The fade of a slot at expansion [t]: 0 up to 0.6, rising linearly to 1 at 0.95.
 */
fun carouselFade(t: Float): Float = ((t - 0.6f) / 0.35f).coerceIn(0f, 1f)

/**
 * The page to show after the hero ids change: 0 when the ids changed with no
 * swipe in flight, otherwise the current page clamped to the ids.
 */
fun carouselPageAfter(previous: List<String>?, ids: List<String>, current: Int, swiping: Boolean): Int {
    val macListChanged = previous != null && previous != ids
    // With empty ids the upper bound would drop below 0, so it is held at 0.
    return if (macListChanged && !swiping) 0 else current.coerceIn(0, (ids.size - 1).coerceAtLeast(0))
}


/** The carousel card provided to its content, or null. */
val LocalCarouselCard: ProvidableCompositionLocal<CarouselCard?> = staticCompositionLocalOf { null }

/** Threshold below which a value counts as settled. */
private const val SETTLED = 0.001f

/** Test tag of the sliver container. */
const val CAROUSEL_SLIVER = "e2e:home.carousel.sliver"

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
            scope = scope,
            heroes = { current },
        )
    }
    carousel.reduceMotion = LocalReduceMotion.current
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
            count = heroes.size,
            current = currentPage(pageState),
            label = stringResource(
                Res.string.home_carousel_page,
                currentPage(pageState) + 1,
                heroes.size,
            ),
            modifier = Modifier.testTag("e2e:home.carousel.dots"),
        )
        Tallest(
            heroes = heroes,
            measure = tiles,
            content = { carouselTiles(carousel, heroes, pageState, tiles) },
        )
    }
}

/** The carousel row in the full-width box [scope]: one [CarouselRow] over the heroes' cards. */
@Composable
private fun carouselContent(
    heroes: List<HomeHero>,
    floor: @Composable () -> Unit,
    card: @Composable (HomeHero, Modifier) -> Unit,
    carousel: HomeCarouselState,
    scope: BoxWithConstraintsScope,
) {
    val density = LocalDensity.current
    val width = scope.constraints.maxWidth.toFloat()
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

private fun currentPage(page: State<Int>): Int = page.value

/** The current page's tiles, faded out as the row moves away from that page. */
@Composable
private fun carouselTiles(
    carousel: HomeCarouselState,
    heroes: List<HomeHero>,
    page: State<Int>,
    tiles: @Composable (HomeHero) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Fully faded out once the row has moved half a page away from the current page.
                alpha = (1f - 2f * abs(carousel.position - carousel.page)).coerceIn(0f, 1f)
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        // Shows no tiles if page falls outside the list.
        heroes.getOrNull(page.value)?.let { tiles(it) }
    }
}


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
    carousel.dragBy(ahead * delta / row.step)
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


/** One carousel card: builds its [CarouselCard] place, labels it for screen readers and provides the place
 *  to its content through [LocalCarouselCard]; a non-hero card gets a tappable sliver over it. */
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
            if (!isHero) {
                // Matches the card's size and is drawn over it, so it takes the taps that settle
                // the carousel here; the clip keeps the press indication to the card's shape.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(LinkTheme.shapes.deviceHero)
                        .pressable(role = Role.Button, onClick = { carousel.settle(index) })
                        .testTag(CAROUSEL_SLIVER),
                )
            }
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

/** The Mac's name its link status carries, or the plain word before it is linked. */
@Composable
internal fun title(link: PhoneLinkStatus): String = when (link) {
    is PhoneLinkStatus.Searching -> link.macName
    is PhoneLinkStatus.Connected -> link.macName
    PhoneLinkStatus.NotLinked -> stringResource(Res.string.device_position_mac)
}

/** Measures the card at the hero's width, clamped to the incoming constraints. */
fun Modifier.atHeroWidth(place: CarouselCard): Modifier {
    return layout { measurable, constraints ->
        val px = place.heroWidth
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
                                shape = StartPill(squashWidth.toFloat())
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


@Composable
private fun Tallest(
    heroes: List<HomeHero>,
    measure: @Composable (HomeHero) -> Unit,
    measureWidth: Int? = null,
    floor: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Keyed on heroes because its size decides which children get the card width.
    val policy = remember(measureWidth, heroes) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Unbounded height lets each measured child report its natural height.
                val free = constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)
                // measureWidth is clamped to the incoming bounds, so 500 with maxWidth 360 gives
                // 360.
                val cards = measureWidth
                    ?.let { free.copy(maxWidth = it.coerceIn(0, constraints.maxWidth)) }
                    ?: free
                // Index 0 is the shown content, so it is skipped. The first heroes.size remaining
                // children get the card width, and anything emitted by floor gets the free width.
                // With no such children the height is 0.
                val heightOf = measurables.drop(1).mapIndexed { index, measurable ->
                    measurable.measure(if (index < heroes.size) cards else free).height
                }.maxOrNull() ?: 0
                // The shown content is forced to exactly the tallest measured height, whatever its
                // own preferred height.
                val shown = measurables[0].measure(
                    constraints.copy(minHeight = heightOf, maxHeight = heightOf),
                )
                return layout(shown.width, heightOf) {
                    shown.place(0, 0)
                }
            }
        }
    }
    // Only the first child is placed; the remaining children are measured solely to find the tallest height.
    Layout(
        content = {
            Box {
                content()
            }
            CompositionLocalProvider(LocalDeviceMorph provides null) {
                heroes.forEach { measure(it) }
                floor()
            }
        },
        measurePolicy = policy,
    )
}

// 2 × 24 dp trough margin + 24 dp of room.
private val CAROUSEL_SIDE_INSET: Dp = 72.dp

// A card at absorb fraction f ∈ [-1, 1] (dead-centre = 0) blends from `off`
// at the edges to `on` at the centre.
private fun carouselColor(on: Color, off: Color, f: Float): Color = lerp(off, on, (1f - abs(f)).coerceIn(0f, 1f))

// Three bands: 0 up to ±0.35, rising linearly across 0.35→0.65, 1 beyond.
internal fun carouselActive(fraction: Float): Float = when (val a = abs(fraction)) {
    in 0f..0.35f -> 0f

    in 0.35f..0.65f -> (a - 0.35f) / 0.3f

    else -> 1f
}

