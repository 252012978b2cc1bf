/*
 * Passes the terminal's column and row counts to the size callback.
 */
package now.getlinked.terminal.ui

private suspend fun reportSize(onSize: (cols: Int, rows: Int) -> Unit, cols: Int, rows: Int) = onSize(cols, rows)
