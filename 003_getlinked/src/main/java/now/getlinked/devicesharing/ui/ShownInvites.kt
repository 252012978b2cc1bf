package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

// Keeps invite rows that just dropped out of the list on screen, in their
// old place, until their exit finishes and [done] is called.
@Stable
class ShownInvites {

    // The invite list as it was on the previous call to [of].
    private var last: List<InviteRowState> = emptyList()
    /**
     * Keyed by invite id: the row's index in the previous list and its leaving copy.
     */
    private val leaving = mutableMapOf<String, Pair<Int, ShownInvite>>()

    // How many leaving rows have finished their exit.
    var gone by mutableIntStateOf(0)
        private set

    fun of(state: InvitesSectionUiState): List<ShownInvite> {
        val current = state.invites.mapTo(HashSet()) { it.id }
        // Rows that just left the list and aren't already leaving.
        last.forEachIndexed { at, row ->
            // Joined rows get no exit here.
            if (row.id !in current && row.id !in leaving && row.id !in state.joined) {
                // Rejected rows break apart; anything else fades.
                val how = if (row.id in state.rejected) InviteLeave.Break else InviteLeave.Fade
                // The leaving copy keeps the first five fields and clears the last one.
                leaving[row.id] = at to ShownInvite(
                    row.copy(row.component1(), row.component2(), row.component3(), row.component4(), row.component5(), null),
                    how,
                )
            }
        }
        // A row that is back in [state].invites stops leaving.
        current.forEach(leaving::remove)
        last = state.invites
        // Leaving rows go back in at their old index, capped at the list's end.
        return state.invites.mapTo(ArrayList()) { ShownInvite(it) }.apply {
            // Ascending order matters because each insert shifts the indices after it. Example:
            // [A, B, C] becomes [A], and B and C go back in at 1 and 2, giving [A, B, C].
            leaving.values.sortedBy { it.first }.forEach { (at, row) -> add(at.coerceAtMost(size), row) }
        }
    }

    // The row has finished leaving; drop it and count it as gone.
    fun done(id: String) {
        // Only a row still leaving is counted, so a repeated or unknown id leaves [gone]
        // unchanged.
        if (leaving.remove(id) != null) gone++
    }
}
