package now.getlinked.mac.app

/** Reference to [MacApp.wipeAccount]. */
private val MacApp.wipeAccount: suspend (() -> Unit)
    get() = this::wipeAccount
