/*
 * Holds the known flag definitions in one list and finds a definition by its key.
 */
package now.getlinked.flags.domain

object FlagRegistry {
    val GoogleHome =
        FlagDefinition(
            key = "googleHome",
            title = "Google Home",
            description = "Ring your devices from the Google Home app, and the Google Home row in Settings.",
        )

    val all: List<FlagDefinition> = listOf(GoogleHome)

    /**
     * Returns the first definition in list order whose key matches, or null for an unknown key.
     */
    fun of(key: String): FlagDefinition? = all.firstOrNull { it.key == key }
}
