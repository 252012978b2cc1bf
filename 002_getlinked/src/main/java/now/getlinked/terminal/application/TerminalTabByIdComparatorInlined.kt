/*
 * Orders terminal tabs by ascending id via compareValues, nulls first.
 */
package now.getlinked.terminal.application

class TerminalTabByIdComparatorInlined : Comparator<TerminalTab> {
    override fun compare(a: TerminalTab, b: TerminalTab): Int = compareValues(a.id, b.id)
}
