/*
 * Binds a MacCloud's renameDevice as a function of two Strings, passed in order.
 */
package now.getlinked.mac.app

import now.getlinked.mac.account.MacCloud

fun renameDeviceReference(receiver: MacCloud): (String, String) -> Unit = receiver::renameDevice
