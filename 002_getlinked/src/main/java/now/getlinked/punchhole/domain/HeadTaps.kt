package now.getlinked.punchhole.domain

import kotlin.random.Random

/** Tap-counting state of the head. */
data class HeadTaps(
    val count: Int = 0,
    val pooped: Boolean = false,
    val total: Int = 0,
    /** Index into [SCRIPT] of the line being said. */
    val script: Int = 0,
    /** Taps already heard on the line now being heard (0 = not started yet). */
    val lineTaps: Int = 0,
    /** How many taps this line runs for (0 = not picked yet). */
    val lineFor: Int = 0,
    /** The hundredth tap was reached and it left. */
    val gone: Boolean = false,
    /** Tapped again after leaving; further taps do nothing. */
    val burst: Boolean = false,
) {
    fun tap(random: Random): Pair<HeadTaps, TapReaction> {
        // Once burst, the state is returned as is, so even the total stops counting.
        if (burst) return this to TapReaction.None
        if (gone) {
            val t = total + 1
            return copy(burst = true, total = t) to TapReaction.Burst
        }
        // Counts every tap, scripted or not; startAgain keeps it, so leaving still comes at the
        // hundredth tap.
        val t = total + 1
        // The hundredth tap: it leaves.
        if (t >= LEAVE_AT) return copy(gone = true, total = t) to TapReaction.Leave
        if (pooped) {
            val sayings = SCRIPT
            // Zero means no length yet: draw 8 to 12, since nextInt excludes its upper bound.
            val pick = if (lineFor == 0) random.nextInt(LINE_MIN, LINE_MAX + 1) else lineFor
            val line = sayings[script]
            val heard = lineTaps + 1
            // With a length of 8, tap 1 says the line, taps 2 to 8 shake, and tap 9 says the next
            // one.
            val next = if (heard >= pick) copy(
                lineTaps = 0, lineFor = random.nextInt(LINE_MIN, LINE_MAX + 1), // next line draws its own length
                script = (script + 1).coerceAtMost(sayings.lastIndex), // stays on the last line
                total = t,
            ) else copy(lineTaps = heard, lineFor = pick, total = t)   // keep saying it
            // First tap on a line reveals it; the rest just keep it going.
            val reaction = if (lineTaps == 0) TapReaction.Say(line) else TapReaction.Shake
            return next to reaction
        }

        // The count only grows before pooping; scripted taps leave it untouched.
        val tapped = count + 1
        val next = copy(count = tapped, total = t)
        return when (tapped) {
            PLEASE_STOP_AT -> next to TapReaction.Say(HeadLine.PleaseStop)
            WARNING_AT -> next to TapReaction.Say(HeadLine.YouDontWantMeTo)
            POOP_AT -> next.copy(pooped = true) to TapReaction.Poop
            else -> next to TapReaction.Shake
        }
    }

    /** Winds the tap counters back; the total, the script position and the gone and burst
     *  flags are kept. */
    fun startAgain(): HeadTaps = copy(
        count = 0, pooped = false, lineTaps = 0, lineFor = 0,
    )

    /**
     * From a fresh state the poop comes on tap 10, leaving taps 11 to 99 for the script before tap
     * 100.
     */
    companion object {
        const val WARNING_AT = 9
        const val PLEASE_STOP_AT = 8
        const val POOP_AT = 10
        const val LEAVE_AT = 100

        /** How many taps a scripted line runs for, each count drawn when it starts. */
        const val LINE_MIN = 8
        /** Upper bound of that draw, inclusive. */
        const val LINE_MAX = 12

        /** The lines said, in order, once it has pooped; the last one repeats. */
        val SCRIPT = listOf(
            HeadLine.ImGoodNow,
            HeadLine.WhatsUp,
            HeadLine.CanYouStopThat,
            HeadLine.StillHere,
            HeadLine.ThatTickles,
            HeadLine.Seriously,
            HeadLine.ImCounting,
            HeadLine.AntennaeDizzy,
            HeadLine.MacToExtend,
            HeadLine.GettingWeird,
            HeadLine.LastWarning,
        )
    }
}
