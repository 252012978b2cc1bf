/*
 * Orders saved terminals by ascending id, using the natural ordering of the id's type.
 */
package now.getlinked.terminal.application

import now.getlinked.terminal.domain.SavedTerminal

internal class SavedTerminalIdComparator : Comparator<SavedTerminal> {
    override fun compare(a: SavedTerminal, b: SavedTerminal): Int = compareValues(a.id, b.id)
}
