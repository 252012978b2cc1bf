/*
 * Binds a MacCloud's chooseTv, so each String reaches that same instance.
 */
package now.getlinked.mac.app

import now.getlinked.mac.account.MacCloud

fun chooseTvReference(receiver: MacCloud): (String) -> Unit = receiver::chooseTv
