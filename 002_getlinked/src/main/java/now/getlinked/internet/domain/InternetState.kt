package now.getlinked.internet.domain

/**
 * What Getlinked believes about whether it has anywhere to fetch from.
 */
enum class InternetState {
    /** Startup, before the first probe has answered. */
    Checking,

    /** The last probe answered. */
    Online,

    /** The last probe got no answer. */
    Offline,
    ;

    /** Whether fetches may run: anything but [Offline]. */
    val reachable: Boolean get() = this != Offline
}
