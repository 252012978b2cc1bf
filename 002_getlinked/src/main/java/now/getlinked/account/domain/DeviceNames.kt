package now.getlinked.account.domain

/** Rules for the device name a user types. */
object DeviceNames {
    /** Longest device name kept. */
    const val MAX_LENGTH = 40

    /**
     * Trim [name] and cap it at [MAX_LENGTH] characters.
     *
     * Null for a name with nothing left in it.
     */
    fun clean(name: String): String? {
        // Control characters first, trim() drops them from the ends but not from the middle,
        // so they are turned into spaces before trimming.
        val cleaned = name.map { character -> if (character.isISOControl()) ' ' else character }
            .joinToString(separator = "").trim().take(MAX_LENGTH).trim()
        // Cutting at 40 can end on a space, which the second trim drops; names left empty become
        // null.
        return cleaned.ifEmpty { null }
    }
}
