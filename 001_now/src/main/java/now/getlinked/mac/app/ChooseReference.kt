/*
 * Binds a RemotePins' suspending choose: a String in, a Boolean back.
 */
package now.getlinked.mac.app

import now.getlinked.remote.application.RemotePins

fun chooseReference(receiver: RemotePins): suspend (String) -> Boolean = receiver::choose
