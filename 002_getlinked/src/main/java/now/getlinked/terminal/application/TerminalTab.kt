package now.getlinked.terminal.application

/** One of several terminals a single Mac view can show. */
data class TerminalTab(
        val id: Int,
        val title: String,
        /** Null = live. */
        val ended: TerminalEnd? = null,
        val pane: Int? = null,
        val from: String? = null,
        val on: String? = null,
)
