package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.account.MacCloud

/** Whether the device is a TV. */
fun isTvReference(cloud: MacCloud): (Fingerprint) -> Boolean = cloud::isTv
