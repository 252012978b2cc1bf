/*
 * Describes a share target keyed by a fingerprint, whose availability decides whether it can take
 * a share and, when unavailable, carries a reason.
 */
package now.getlinked.share.domain

import now.getlinked.link.domain.Fingerprint

data class ShareTarget(
    val fingerprint: Fingerprint,
    val name: String,
    val kind: String,
    val availability: Availability,
    val owner: String? = null,
) {
    /**
     * Connected and Reachable both count as able to take a share.
     */
    val canTake get() = availability !is Availability.Unavailable

    sealed interface Availability {
        data object Connected : Availability
        data object Reachable : Availability
        data class Unavailable(val reason: Reason) : Availability
    }

    enum class Reason { Asleep, Quit, Update, Unreachable, Disconnected }
}
