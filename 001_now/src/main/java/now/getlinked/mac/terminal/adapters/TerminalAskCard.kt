package now.getlinked.mac.terminal.adapters

/** One ask on screen: a device wants to open a terminal on this Mac. */
data class TerminalAskCard(val id: Long, val device: String)
