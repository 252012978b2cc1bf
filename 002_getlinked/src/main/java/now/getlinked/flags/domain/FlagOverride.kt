package now.getlinked.flags.domain

/**
 * What a control in the admin surface is saying about one flag: remote, on, or off.
 */
enum class FlagOverride {
    /** No override is held for the flag, so the published value gives the answer. */
    Remote,

    On,
    Off,
    ;

    /** What this means to consumers: `null` means "ask the published set". */
    val value: Boolean?
        get() =
            when (this) {
                Remote -> null

                On -> true

                Off -> false
            }

    companion object {
        /**
         * Inverse of value: of(x).value == x for every x, so a stored Boolean? round-trips
         * unchanged.
         */
        fun of(value: Boolean?): FlagOverride =
            when (value) {
                null -> Remote
                true -> On
                false -> Off
            }
    }
}
