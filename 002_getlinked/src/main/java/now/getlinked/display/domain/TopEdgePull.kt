package now.getlinked.display.domain

import kotlin.math.abs

/**
 * Watches a touch from its first touch and decides, event by event, whether a
 * downward reach at the top of the frame is a pull on the bar or input the
 * content must see.
 *
 * Everything here is geometry; the callers react to the steps.
 */
internal class TopEdgePull(
    private val edge: Float,
    private val slop: Float,
    private val distance: Float,
    private val openAt: Float = 0.4f,
) {
    /** What should happen, decided for one touch event. */
    sealed interface Step {
        /** Deliver the event to the content exactly as it was. */
        data object Pass : Step

        /** Withhold the event from the content until the touch is settled. */
        data object Hold : Step

        /** Send the held events on to the content. */
        data object Forward : Step

        /** Raise the bar to [progress], so it follows the finger as it pulls. */
        data class Pull(val progress: Float) : Step

        /** End a pull, leaving the bar open when [open]. */
        data class Release(val open: Boolean) : Step
    }

    /**
     * Watching holds a touch that started in the band. Passing leaves the touch to the content
     * until it ends.
     */
    private enum class State { Idle, Watching, Pulling, Passing }

    private var state = State.Idle
    private var startX = 0f
    private var startY = 0f
    private var progress = 0f

    /**
     * Starts tracking a touch that is now down.
     *
     * A touch outside the band is not held at all.
     */
    fun down(x: Float, y: Float): Step {
        startX = x
        startY = y
        progress = 0f
        // The band includes the edge itself.
        return if (y <= edge) {
            state = State.Watching
            Step.Hold
        } else {
            state = State.Passing
            Step.Pass
        }
    }

    /** Classifies the move of a tracked touch. */
    fun move(x: Float, y: Float): Step = when (state) {
        State.Idle -> Step.Pass
        State.Passing -> Step.Pass
        // Measured from the first touch, so slop counts here as well.
        State.Pulling -> pull(y - startY)
        State.Watching -> {
            val dx = x - startX
            val dy = y - startY
            when {
                // A tie between dy and dx counts as vertical.
                dy > slop && dy >= abs(dx) -> {
                    // A pull must be dominantly vertical.
                    state = State.Pulling
                    pull(dy)
                }
                // Sideways or upward travel past slop gives up the touch and releases what was
                // held.
                abs(dx) > slop || dy < -slop -> {
                    state = State.Passing
                    Step.Forward
                }
                else -> Step.Hold
            }
        }
    }

    /** Another finger has landed: a watched touch goes on to the content, a pull keeps its progress. */
    fun otherFinger(): Step = when (state) {
        State.Watching -> {
            state = State.Passing
            Step.Forward
        }
        // Repeats the current progress, so the bar stays where it is.
        State.Pulling -> Step.Pull(progress)
        State.Passing, State.Idle -> Step.Pass
    }

    /** The tracked touch has lifted. */
    fun up(): Step = finish(tapForwards = true)

    /** The tracked touch was cancelled. */
    fun cancel(): Step = finish(tapForwards = false)

    /**
     * Ends the pull.
     *
     * A touch still being watched is a tap; [tapForwards] decides whether it
     * goes on to the content.
     */
    private fun finish(tapForwards: Boolean): Step {
        val step = when (state) {
            State.Idle, State.Passing -> Step.Pass
            State.Watching -> {
                // A cancelled tap is not forwarded; it ends as a closed release.
                if (tapForwards) Step.Forward else Step.Release(open = false)
            }
            State.Pulling -> Step.Release(open = progress >= openAt)
        }
        // Back to Idle, so later moves pass until the next down.
        state = State.Idle
        return step
    }

    private fun pull(dy: Float): Step {
        // Progress is 0 at slop and 1 at slop + distance. For example, slop 10, distance 200 and
        // dy 110 give 0.5.
        progress = ((dy - slop) / distance).coerceIn(0f, 1f)
        return Step.Pull(progress)
    }
}
