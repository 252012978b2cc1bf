package now.getlinked.mac.app

import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.account.MacCloud

/** The Android kind of a peer. */
/**
 * The bound reference keeps this receiver, even if it is later replaced.
 */
fun formOfReference(cloud: MacCloud): (LinkPeer) -> AndroidKind = cloud::formOf
