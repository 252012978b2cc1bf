package now.getlinked.quit.domain

/** How many terminals are open from one device. */
data class TerminalsFrom(val device: String, val count: Int)
