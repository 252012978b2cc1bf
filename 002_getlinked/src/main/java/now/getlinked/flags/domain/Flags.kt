package now.getlinked.flags.domain

/**
 * An immutable bag of flag states, covering every flag in [FlagRegistry].
 *
 * A flag with no value reads as its [FlagDefinition.default]. [of] keeps only registered keys.
 */
class Flags private constructor(
    private val values: Map<String, Boolean>,
) {
    /** The effective state of [flag]. */
    operator fun get(flag: FlagDefinition): Boolean = values[flag.key] ?: flag.default

    /** This bag with [overrides] applied over it. */
    fun overriddenBy(overrides: Map<String, Boolean>): Flags = of(values + overrides)

    /**
     * Compares effective states over the whole registry, so a value stored equal to its default
     * matches an absent one. For example, of(flag to flag.default) equals Off.
     */
    override fun equals(other: Any?): Boolean =
        other is Flags &&
            FlagRegistry.all.all { get(it) == other.get(it) }

    /**
     * Hashes effective states in registry order, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = FlagRegistry.all.map(::get).hashCode()

    override fun toString(): String =
        FlagRegistry.all.joinToString(prefix = "Flags(", postfix = ")") { "${it.key}=${get(it)}" }

    companion object {
        /**
         * A bag from raw [values] — e.g. a decoded signed token. Unknown keys are dropped.
         */
        fun of(values: Map<String, Boolean>): Flags =
            Flags(
                values.filterKeys { FlagRegistry.of(it) != null },
            )

        /** A bag from typed [values]. */
        fun of(vararg values: Pair<FlagDefinition, Boolean>): Flags =
            of(values.associate { (flag, on) -> flag.key to on })

        /** Every flag at its default. */
        val Off = Flags(emptyMap())
    }
}
