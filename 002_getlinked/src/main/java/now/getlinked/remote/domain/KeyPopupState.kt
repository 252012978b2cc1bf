package now.getlinked.remote.domain

/**
 * The popup's lifecycle: which key it covers, when it appeared, and whether its
 * glyph carries the off-state cross-out. A fresh [press] restarts and replaces
 * it; it fades over [SHOWN_MILLIS] and [expire] dismisses it.
 *
 * Generic over the key identity [K] so the state is testable without building a
 * [MacKeyCap].
 */
data class KeyPopupState<out K>(
    val key: K? = null,
    val shownAt: Long = 0L,
    val crossed: Boolean = false,
) {
    /** Whether the popup is showing at [now]. */
    fun shownAt(now: Long): Boolean = key != null && now - shownAt in 0..<SHOWN_MILLIS

    /** The popup alpha at [now]: 1 at press, 0.5 once faded. */
    fun alphaAt(now: Long): Float =
        if (key == null) 0f
        else 1f - END_ALPHA * ((now - shownAt).toFloat() / SHOWN_MILLIS).coerceIn(0f, 1f)

    /** Press [key] anew at [now]; a null key hides the current popup. [crossed] is carried for its glyph. */
    fun <T> press(key: T?, now: Long, crossed: Boolean = false): KeyPopupState<T> =
        KeyPopupState(key, now, crossed)

    /** Dismiss the popup scheduled at [shownAt], unless a later press raced it. */
    fun expire(shownAt: Long): KeyPopupState<K> =
        if (key != null && this.shownAt == shownAt) KeyPopupState() else this

    /**
     * Example: 400 ms after a press, alpha is 1 − 0.5 × 400 / 800 = 0.75. From 800 ms on, alpha
     * stays 0.5 although shownAt reports false. A time before the press hides the popup but clamps
     * alpha to 1.
     */
    companion object {
        /** How long the popup stays, in milliseconds. */
        const val SHOWN_MILLIS = 800L

        /** The popup's end alpha — it fades rather than blinks out. */
        const val END_ALPHA = 0.5f

        /** The hidden state — nothing pressed. */
        fun <K> none(): KeyPopupState<K> = KeyPopupState()
    }
}
