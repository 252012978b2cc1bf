package now.getlinked.sessionwindow.domain

/** One offered button and whether it is on. */
data class WindowToggle(val button: WindowButton, val on: Boolean = true)
