package now.getlinked.remote.domain

/** The verdict of one guess. */
public sealed interface PinCheck {
    /**
     * A correct guess carries no state, so a single shared data object is enough.
     */
    public data object Right : PinCheck

    /** Wrong; [triesLeft] guesses remain before she is made wait. */
    public data class Wrong(
        val triesLeft: Int,
        /** How LONG the next wait will be, should she run out of her guesses now. */
        val nextWaitMs: Long = RemotePin.WAITS_MS.first(),
    ) : PinCheck

    /** Too many wrong guesses; try again after [until] (epoch ms). */
    public data class Locked(
        val until: Long,
    ) : PinCheck
}
