package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** True when [device] has a camera ready to look through right now. */
fun hasLookableCamera(app: MacApp): (Fingerprint) -> Boolean = { device ->
    app.cameraPeers.value.any { it.fingerprint == device && it.lookable }
}
