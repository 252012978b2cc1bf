/*
 * Binds the given ShareService's alwaysAccept as a function taking a Long.
 */
package now.getlinked.mac.app

import now.getlinked.share.application.ShareService

fun alwaysAcceptReference(receiver: ShareService): (Long) -> Unit = receiver::alwaysAccept
