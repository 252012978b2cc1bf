package now.getlinked.files.application

import now.getlinked.files.domain.FileMessages
import now.getlinked.link.domain.LinkPeer

/** Fails a peer's open requests once its link is closed. */
internal fun closeRegistrations(
    client: LinkFileClient,
    peer: LinkPeer,
) {
    // filterValues builds a new map, so answering each id never iterates client.pending itself.
    client.pending
        .filterValues { it.peer == peer.fingerprint }
        .keys
        .forEach { id -> client.answer(id, LinkFileClient.Answer.Failed(FileMessages.Reason.Failed)) }
}
