package now.getlinked.mac.app

import now.getlinked.share.application.ShareService

/** Bound reference to [ShareService.cancel]. */
internal val MacApp.cancelShare: ((Int) -> Unit)
    get() = shareService::cancel
