package now.getlinked.mac.app

import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.account.MacCloud

/**
 * The bound reference keeps this receiver, even if it is later replaced.
 */
fun formOfReference(receiver: MacCloud): (LinkPeer) -> AndroidKind = receiver::formOf
