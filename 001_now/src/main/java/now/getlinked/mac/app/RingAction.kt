package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Ring a device. */
fun ringAction(app: MacApp): (Fingerprint) -> Unit = { device ->
    app.ring(device)
}
