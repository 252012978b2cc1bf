/*
 * Why a terminal stopped, plus an optional exit code defaulting to null.
 */
package now.getlinked.terminal.application

data class TerminalEnd(val reason: String, val exitCode: Int? = null)
