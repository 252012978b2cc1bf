package now.getlinked.link.ui

import androidx.compose.animation.core.animate
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkMotion
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * State behind the Home hero carousel.
 *
 * The position is fractional, so a slide passes through the cards in between; the page and
 * the settled hero are derived from it.
 */
@Stable
class HomeCarouselState internal constructor(
    start: Float,
    private val scope: CoroutineScope,
    private val heroes: () -> List<HomeHero>,
) {
    internal var position by mutableFloatStateOf(start)
        private set
    /**
     * This is not clamped, so a start outside the row makes shown null until the first settle or
     * snap.
     */
    private var settled by mutableIntStateOf(start.roundToInt())
    private var dragging by mutableStateOf(false)
    private var moving by mutableStateOf(false)
    private var motion: Job? = null
    private var runs = 0

    /** When set, settling jumps straight to the page instead of animating. */
    internal var reduceMotion = false

    /** The page nearest the current position. */
    internal val page: Int get() = position.roundToInt()

    internal val isScrollInProgress get() = dragging || moving

    /**
     * Kept at 0 for an empty row, since coerceIn throws when its upper bound is below the lower
     * one.
     */
    private val last get() = (heroes().size - 1).coerceAtLeast(0)

    /**
     * Glides from wherever the carousel is to [id].
     *
     * Returns whether the hero is in the row.
     */
    fun slideTo(id: String): Boolean {
        val page = heroes().indexOfFirst { it.id == id }
        if (page < 0) return false
        settle(page)
        return true
    }

    /** Whether [id] is in the row, so a slide toward it has somewhere to land. */
    fun has(id: String): Boolean = heroes().any { it.id == id }

    /** The id of the hero the carousel last settled on, or null when there is none. */
    val shown: String? get() = heroes().getOrNull(settled)?.id

    /** Jumps to [page] with no motion. */
    internal fun snapTo(page: Int) {
        motion?.cancel()
        moving = false
        val target = page.coerceIn(0, last)
        position = target.toFloat()
        settled = target
    }

    /**
     * Runs the card to [page] as one move.
     */
    internal fun settle(page: Int, velocity: Float = 0f) {
        val target = page.coerceIn(0, last)
        if (reduceMotion) { snapTo(target); return }
        motion?.cancel()
        val mine = ++runs
        moving = true
        motion = scope.launch {
            try {
                animate(position, target.toFloat(), velocity, LinkMotion.spatial()) { value, _ ->
                    position = value
                }
                // This is only reached when the glide completes, so a cancelled run leaves
                // settled, and so shown, on the previous page.
                settled = target
            } finally {
                // A newer run owns the flag, so this one yields it rather than clearing a move
                // that is still under way.
                if (runs == mine) moving = false
            }
        }
    }

    internal fun startDrag() {
        motion?.cancel()
        // This is cleared here instead of waiting for the cancelled run's finally, which only runs
        // later.
        moving = false
        dragging = true
    }

    /** Moves by [pages], kept within the row. */
    internal fun dragBy(pages: Float) {
        position = (position + pages).coerceIn(0f, last.toFloat())
    }

    internal fun endDrag(velocity: Float, fling: Float) {
        dragging = false
        val target = when {
            // Position is nudged down first so that drifting a hair past a page does not count as
            // a forward fling: 2.0005 settles on 2, while 2.3 settles on 3.
            velocity > fling -> ceil(position - 0.001f).toInt()
            velocity < -fling -> floor(position + 0.001f).toInt()
            else -> position.roundToInt()
        }
        settle(target, velocity)
    }
}
