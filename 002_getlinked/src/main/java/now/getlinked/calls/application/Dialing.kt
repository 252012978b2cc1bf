/*
 * Pairs a peer, a dialed number and a nonce with its current outcome state.
 */
package now.getlinked.calls.application

import now.getlinked.link.domain.Fingerprint

data class Dialing(
    val peer: Fingerprint,
    val number: String,
    val nonce: String,
    val state: State,
) {
    enum class State { Calling, Placed, Failed, NoPermission }
}
