package now.getlinked.access.domain

/** Why an access request ended without an [AccessAnswer]. */
enum class AskFailure {
    /**
     * The other side refused, so the request ended with no AccessAnswer.
     */
    Declined,

    /** Nobody answered in time. */
    TimedOut,

    /** The request could not be delivered. */
    Unreachable,
}
