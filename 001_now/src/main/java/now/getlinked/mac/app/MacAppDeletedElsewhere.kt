package now.getlinked.mac.app

/** Tells the cloud component that the account was deleted elsewhere. */
private val MacApp.deletedElsewhere: suspend (() -> Unit)
    get() = { cloud.deletedElsewhere() }
