/*
 * A pane of given columns and rows; id is nullable, and every other field defaults to null or
 * false.
 */
package now.getlinked.terminal.application

import now.getlinked.terminal.domain.TerminalScreen

data class TerminalPane(
        val id: Int?,
        val cols: Int,
        val rows: Int,
        val screen: TerminalScreen? = null,
        val live: Boolean = false,
        val elsewhere: String? = null,
        val movedAway: Boolean = false,
)
