package now.getlinked.terminal.application

/**
 * Orders terminal tabs by ascending id.
 */
class TerminalTabByIdComparator : Comparator<TerminalTab> {

    /**
     * Equal ids return 0, so a stable sort keeps their original order.
     */
    override fun compare(a: TerminalTab, b: TerminalTab): Int = compareValues(a.id, b.id)
}
