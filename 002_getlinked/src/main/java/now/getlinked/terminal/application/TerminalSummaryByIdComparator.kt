/*
 * Orders terminal summaries by ascending id; compareValues ranks any null id first.
 */
package now.getlinked.terminal.application

import now.getlinked.terminal.domain.TerminalSummary

class TerminalSummaryByIdComparator : Comparator<TerminalSummary> {

    override fun compare(a: TerminalSummary, b: TerminalSummary): Int = compareValues(a.id, b.id)
}
