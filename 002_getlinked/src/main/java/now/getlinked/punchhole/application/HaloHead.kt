package now.getlinked.punchhole.application

import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.punchhole.domain.HeadLine
import now.getlinked.punchhole.domain.HeadTaps
import now.getlinked.punchhole.domain.TapReaction
import kotlin.time.TimeSource

/**
 * The little wobbly head in the hole remembers what you have done to it.
 *
 * This is the part that lives for as long as the hole is up: it holds the
 * tap counts, says the one-liner for each reaction, remembers the poop until
 * it lands, and goes away when you have gone too far.
 */
public class HaloHead(
    private val scope: CoroutineScope,
    private val timing: () -> HaloTiming = { HaloTiming() },
    private val random: Random = Random.Default,
    private val clock: () -> Long = monotonic(),
) {
    /** What the head is doing, and what it is saying about it, if anything. */
    public data class State(
        /** How hard you have been on the poor thing, for the current run. */
        val taps: HeadTaps = HeadTaps(),
        /** The line on the bubble, or null for a quiet moment. */
        val saying: HeadLine? = null,
        /** Bumped every time the head says something, even when the line
         * stays the same. */
        val sayingId: Int = 0,
        /** The pile, for as long as it sits there. */
        val poop: Poop? = null,
        /** It has stormed off to find another hole. */
        val left: Boolean = false,
        /** When it went pop, if it did, and the seed for how. */
        val burstAt: Long? = null,
        val burstSeed: Int = 0,
    ) {
        /** Time to wipe everything drawn in the hole and ask where to go next. */
        public val leaving: Boolean get() = taps.gone

        /** Time to hide the head behind the cube it has made. */
        public val burst: Boolean get() = taps.burst
    }

    /** A dropped pile, and where. */
    public data class Poop(val x: Float, val landed: Boolean, val droppedAt: Long = 0L)

    private val mutable = MutableStateFlow(State())
    public val state: StateFlow<State> = mutable.asStateFlow()

    private var bubble: Job? = null
    private var dropped: Job? = null
    private var run: Job? = null
    private var lastWordsSaid: Boolean = false

    /**
     * Apply a tap to the head and return how it should feel about it.
     *
     * [x] says where to put the poop if this tap is the one that drops it.
     */
    public fun tap(x: Float): TapReaction {
        val before = mutable.value
        val (taps, reaction) = before.taps.tap(random)
        // A tap with no reaction changes nothing: the new counts are dropped and no run starts.
        if (reaction == TapReaction.None) return reaction

        // The run starts on its first poke and times out if you walk away
        // mid-hit.
        if (before.taps.count == 0 && !before.taps.pooped) {
            startRun()
        }

        val next = when (reaction) {
            is TapReaction.Say -> before.copy(
                taps = taps,
                saying = reaction.line,
                sayingId = before.sayingId + 1,
            )
            TapReaction.Poop -> before.copy(
                taps = taps,
                saying = TapReaction.Poop.line,
                sayingId = before.sayingId + 1,
                poop = Poop(x.coerceIn(0f, 1f), false, clock()),
            )
            TapReaction.Leave -> before.copy(
                taps = taps,
                saying = TapReaction.Leave.line,
                sayingId = before.sayingId + 1,
            )
            // It has gone quiet. The goodbye is said when the pop ends.
            TapReaction.Burst -> before.copy(
                taps = taps,
                saying = null,
                burstAt = clock(),
                burstSeed = random.nextInt(),
            )
            TapReaction.Shake, TapReaction.None -> before.copy(taps = taps)
        }
        mutable.value = next

        // A new line clears itself after a while.
        if (mutable.value.sayingId != before.sayingId) {
            // Shake and Burst keep the same sayingId, so they start no clear timer.
            quietAfter(mutable.value.sayingId)
        }

        // Last words come once the pop has played out.
        if (reaction == TapReaction.Burst) {
            // The burst shows no line, so the pending clear of the last one is dropped; burstDone
            // starts its own timer.
            bubble?.cancel()
            scope.launch {
                delay(3300)
                burstDone()
            }
        }
        return reaction
    }

    /** The pop is over: say the last words, once. */
    private fun burstDone() {
        // Runs at most once per head, since lastWordsSaid is never reset. If the taps were started
        // again before the pop ended, burst is false and nothing is said.
        if (!mutable.value.burst || lastWordsSaid) return
        lastWordsSaid = true
        mutable.update { it.copy(saying = HeadLine.LookWhatYouveDone, sayingId = it.sayingId + 1) }
        // Read after the update so the timer below clears only this line; any newer line bumps the
        // id and stays up.
        val id = mutable.value.sayingId
        bubble?.cancel()
        bubble = scope.launch {
            delay(timing().lastWordsFor)
            mutable.update { if (it.sayingId == id) it.copy(saying = null) else it }
        }
    }

    /** The poop has landed. Calling again is harmless. */
    public fun landed() {
        val poop = mutable.value.poop ?: return
        if (poop.landed) return
        mutable.update { it.copy(poop = poop.copy(landed = true)) }

        dropped?.cancel()
        dropped = scope.launch {
            delay(timing().poopFor)
            // Poop time is up: clear the pile and start a fresh run.
            run?.cancel()
            mutable.update { it.copy(taps = it.taps.startAgain(), poop = null) }
        }
    }

    /** Its little legs have carried it off-screen. Calling again is harmless. */
    public fun left() {
        // Ignored unless the taps say the head is gone.
        mutable.update { if (it.leaving) it.copy(left = true) else it }
    }

    // The same clock that stamps burstAt and droppedAt, so callers can measure time since either.
    public fun now(): Long = clock()

    private fun startRun() {
        run?.cancel()
        run = scope.launch {
            // timing is read each time a timer starts, so new values apply from the next timer.
            delay(timing().tapsFor)
            // While a pile sits there the run is left alone; landed() resets it.
            mutable.update { if (it.poop != null) it else it.copy(taps = it.taps.startAgain()) }
        }
    }

    private fun quietAfter(id: Int) {
        // Only the newest line keeps a timer, and the id check leaves alone any line said since.
        bubble?.cancel()
        bubble = scope.launch {
            delay(timing().bubbleFor)
            mutable.update { if (it.sayingId == id) it.copy(saying = null) else it }
        }
    }
}

/**
 * The clock the halo's pauses measure against: milliseconds elapsed since
 * this call, read from the monotonic [TimeSource].
 */
internal fun monotonic(): () -> Long {
    // Marked once, so every read of the returned clock counts from the same start.
    val start = TimeSource.Monotonic.markNow()
    return { start.elapsedNow().inWholeMilliseconds }
}
