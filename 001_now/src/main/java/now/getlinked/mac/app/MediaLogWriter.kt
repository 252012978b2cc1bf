/*
 * Turns the given log file's write into a function taking strings.
 */
package now.getlinked.mac.app

import now.getlinked.mac.platform.adapters.LogFile

fun mediaLogWriter(logFile: LogFile): (String) -> Unit = logFile::write
