/*
 * Draws one pill of the terminal tab strip for a list index: it looks up that tab, picks its title
 * and status mark from its state, and passes the tab's id, not its index, to the select and close
 * callbacks.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.stringResource

import now.getlinked.designsystem.LinkSizes
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.terminal_untitled

/** The tab pill shown for each item of the multi-tab strip. */
class TerminalTabItem(
    private val items: List<MacTerminalTab>,
    private val selected: Int,
    private val onSelectTab: (Int) -> Unit,
    private val onCloseTab: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items.
        val tab = items[index]
        val s = tab.state
        // An empty title shows the localized untitled text instead.
        val title = s.title.ifEmpty { stringResource(Res.string.terminal_untitled) }
        val mark =
            when {
                // Ended is checked first, so an ended tab still marked on-device shows Ended, not
                // Live.
                s.ended != null -> TabMark.Ended
                s.onDevice -> TabMark.Live
                else -> TabMark.Open
            }
        // Selection compares ids, so it survives reordering.
        TerminalTabPill(
            title = title,
            mark = mark,
            selected = tab.id == selected,
            closable = true,
            onSelect = { onSelectTab(tab.id) },
            onClose = { onCloseTab(tab.id) },
            touchHeight = LinkSizes.terminalTabMac,
            height = LinkSizes.terminalTabMac,
            closeSize = LinkSizes.terminalTabCloseMac,
        )
    }
}
