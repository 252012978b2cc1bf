package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.stats.adapters.StatsItemImage

/** Shows the terminal chip item while it is in use, and removes it otherwise. */
internal class TerminalChipCollector(
    private val app: MacApp,
    private val chip: String,
) : FlowCollector<Boolean> {
    override suspend fun emit(inUse: Boolean) {
        // The chip text is both rendered as the image and used as tooltip, both set before
        // install.
        if (inUse) { app.terminalItem.show(StatsItemImage.render(chip)); app.terminalItem.tooltip(chip); app.terminalItem.install() } else app.terminalItem.remove()
    }
}
