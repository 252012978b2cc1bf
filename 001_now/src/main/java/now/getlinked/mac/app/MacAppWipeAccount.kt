package now.getlinked.mac.app

/** Reference to [MacApp.wipeAccount]. */
internal val MacApp.wipeAccount: suspend (() -> Unit)
    get() = this::wipeAccount
