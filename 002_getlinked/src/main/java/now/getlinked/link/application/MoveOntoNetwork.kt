package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.Dialled

/** Tries to bring the link to [to] up on the new network; if that does not work, closes it to connect afresh. */
internal suspend fun PeerLinks.moveOntoNetwork(to: Fingerprint) {
    val onto = try {
        (transport.connect(to, false, false) as? Dialled.Up)?.let { dial(it.connection) }
    } finally {
        // Cleared even on throw or cancellation, so the peer never stays marked as moving.
        movingUp.remove(to)
    }
    if (onto != null)
        log("Link: $to moved onto the new network before the old one went")
    else close(to, "this side's network changed: connecting afresh")
}
