package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Stop a device's ring. */
fun stopRingReference(app: MacApp): (Fingerprint) -> Unit = app::stopRing
