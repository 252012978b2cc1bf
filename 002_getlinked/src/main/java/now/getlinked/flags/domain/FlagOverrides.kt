package now.getlinked.flags.domain

/**
 * One owner's standing administrative choices.
 */
data class FlagOverrides(
    val owner: String,
    /** Flag key to the value asked for. Absent means remote. */
    val values: Map<String, Boolean>,
) {
    fun of(flag: FlagDefinition): FlagOverride = FlagOverride.of(values[flag.key])

    /** With the choice set for [flag], removing the flag's entry when the choice is [FlagOverride.Remote]. */
    fun with(
        flag: FlagDefinition,
        choice: FlagOverride,
    ): FlagOverrides {
        // A cleared choice removes the entry rather than recording false.
        val updated =
            when (val value = choice.value) {
                // Dropping the key, rather than storing a value, leaves values holding only
                // explicit choices, so of() reads Remote again.
                null -> values - flag.key
                else -> values + (flag.key to value)
            }
        // Keeps the owner; the receiver's map is left as it was.
        return copy(values = updated)
    }
}
