package now.getlinked.link.domain

// A time of day, optionally on the following day.
data class UntilTime(val hour: Int, val minute: Int, val tomorrow: Boolean) {
    // Formatted as H:MM.
    val clock: String get() = "$hour:${minute.toString().padStart(2, '0')}"
}
