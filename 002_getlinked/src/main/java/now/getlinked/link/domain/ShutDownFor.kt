package now.getlinked.link.domain

/**
 * How long to stay shut down. `UntilTurnedOn` has no end time of its own.
 */
enum class ShutDownFor { OneHour, UntilMorning, UntilTurnedOn }
