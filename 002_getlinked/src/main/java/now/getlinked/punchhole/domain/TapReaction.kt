package now.getlinked.punchhole.domain

/**
 * What the pig does when it is tapped.
 */
sealed interface TapReaction {
    /** It shakes, and that is all. */
    data object Shake : TapReaction
    /** One tap, one line. */
    data class Say(val line: HeadLine) : TapReaction
    /** Poops, and says its fixed line. */
    data object Poop : TapReaction {
        /**
         * Fixed here rather than passed in, so every Poop speaks the same line; only Say carries a
         * chosen one.
         */
        val line: HeadLine = HeadLine.ThatsBetter
    }
    /** Leaves, and says its fixed line. */
    data object Leave : TapReaction {
        val line: HeadLine = HeadLine.ImOff
    }
    /** Bursts. */
    data object Burst : TapReaction
    /** Does nothing. */
    data object None : TapReaction
}
