/*
 * Pairs an ask card's id with its device, compared by value.
 */
package now.getlinked.terminal.ui

data class TerminalAskCardUiState(
    val id: Long,
    val device: String,
)
