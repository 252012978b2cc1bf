/*
 * Binds a LogFile's write, so each String goes to that same LogFile.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

fun writeReference(receiver: LogFile): (String) -> Unit = receiver::write
