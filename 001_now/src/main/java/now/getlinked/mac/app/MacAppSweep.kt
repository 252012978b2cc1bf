package now.getlinked.mac.app

import now.getlinked.mac.browsefiles.adapters.HomeBrowseStorage

/**
 * Runs the browse storage sweep with its default arguments.
 */
internal val MacApp.sweep: suspend (() -> Unit)
    get() = { HomeBrowseStorage.sweep() }
