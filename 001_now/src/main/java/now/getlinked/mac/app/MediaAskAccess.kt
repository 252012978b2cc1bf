package now.getlinked.mac.app

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.link.domain.Fingerprint

/** Ask a peer for access to a feature. */
fun mediaAskAccess(app: MacApp): (Fingerprint, DeviceFeature) -> Unit = { peer, feature ->
    app.link.access.ask(peer, feature)
}
