/*
 * Keeps sets of player and output keys, empty by default, with no duplicates.
 */
package now.getlinked.connection.ui

data class MenuPanelOpen(
    val players: Set<String> = emptySet(),
    val outputs: Set<String> = emptySet(),
)
