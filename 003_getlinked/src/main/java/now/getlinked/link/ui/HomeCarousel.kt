package now.getlinked.link.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import now.getlinked.media.ui.MediaPlayerUiState
import kotlin.math.abs
import kotlin.math.min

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

private fun lerp(a: Float, b: Float, t: Float): Float = a + (b - a) * t

/** The carousel card provided to its content, or null. */
val LocalCarouselCard: ProvidableCompositionLocal<CarouselCard?> = staticCompositionLocalOf { null }

/** Threshold below which a value counts as settled. */
private const val SETTLED = 0.001f

/** Test tag of the sliver container. */
const val CAROUSEL_SLIVER = "e2e:home.carousel.sliver"
