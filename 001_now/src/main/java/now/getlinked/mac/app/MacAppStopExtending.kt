package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Asks the connection to stop extending to the given device. */
internal val MacApp.stopExtending: ((Fingerprint) -> Unit)
    get() = { connection.stopExtending(it.value) }
