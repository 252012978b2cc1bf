package now.getlinked.terminal.domain

/**
 * Rebuilds a screen from a stored repaint, resets it to normal modes and writes
 * a dim banner on the row after the last one that holds content.
 */
object RestoredScreen {

	fun feed(screen: TerminalScreen, repaint: ByteArray, banner: String) {
		if (repaint.isNotEmpty()) screen.feed(repaint)
		// Sent even after an empty repaint, so the screen always ends in normal modes with the
		// main screen shown.
		screen.feed(NORMAL)

		var last = -1
		for (r in 0 until screen.rows) {
			if (screen.line(screen.scrollbackSize + r).text.isNotBlank()) last = r
		}
		// Control characters are dropped so the banner cannot carry escape sequences.
		val text = banner.filter { it >= ' ' && it != '\u007F' }
		when {
			last < 0 -> screen.feed("$ESC[1;1H")
			last + 1 < screen.rows -> screen.feed("$ESC[${last + 2};1H")
			else -> screen.feed("$ESC[${screen.rows};1H\r\n")
		}
		screen.feed("$ESC[2m$text$ESC[0m\r\n")
	}

	// Resets the modes and the pen a repaint may leave set.
	private const val ESC = "\u001B"
	private val NORMAL = listOf(
		"$ESC[?1049l", "$ESC[?47l", "$ESC[?1047l", "$ESC[r", "$ESC[?6l", "$ESC[?7h",
		"$ESC[?25h", "$ESC[4l", "$ESC[20l", "$ESC[?1l", "$ESC>", "$ESC[?2004l",
		"$ESC[?1004l", "$ESC[?1000l", "$ESC[?1002l", "$ESC[?1003l", "$ESC[?1006l",
		"$ESC(B", "$ESC)B", "\u000F", "$ESC[0m"
	).joinToString("")
}
