package now.getlinked.display.domain

// The light / dark / system preference.
enum class AppTheme(val wire: String) {
    System("system"),
    Light("light"),
    Dark("dark");

    /** Whether this choice is dark, given what the system says. */
    fun dark(systemDark: Boolean) =
        when (this) {
            // Only System depends on the argument, so its result can change while the stored
            // choice stays the same.
            System -> systemDark
            Light -> false
            Dark -> true
        }

    companion object {
        /** The theme stored as [wire]; unknown or missing values fall back to [System]. */
        fun fromWire(wire: String?) = entries.firstOrNull { it.wire == wire } ?: System
    }
}
