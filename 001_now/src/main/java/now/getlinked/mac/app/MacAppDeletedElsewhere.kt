package now.getlinked.mac.app

/** Tells the cloud component that the account was deleted elsewhere. */
internal val MacApp.deletedElsewhere: suspend (() -> Unit)
    get() = { cloud.deletedElsewhere() }
