/*
 * Serializes a TerminalScreen into one string of escape sequences that rebuilds it on a terminal,
 * covering scrollback and main rows, the alternate screen, saved cursors, tab stops, scroll
 * region, modes, cursor, charsets and pen. The fg, bg and attrs fields hold the last pen emitted,
 * so pen writes SGR only when it changes. Rows are painted first and modes afterwards. The live
 * cursor, charsets and pen come last, so they are the state left in force once the string is
 * replayed.
 */
package now.getlinked.terminal.domain

internal class Painter(private val s: TerminalScreen) {
	private val out = StringBuilder()
	private var fg = 0
	private var bg = 0
	private var attrs = 0

	fun paint(): String {
		// A full reset plus scrollback erase puts the terminal's pen at default, which matches the
		// fields' starting zeros.
		out.append("\u001Bc\u001B[3J")
		// Dropping C0 controls, DEL and C1 characters keeps the title from ending the OSC string
		// early.
		val title = s.title.filter { it >= ' ' && !(it >= '\u007F' && it < '\u00A0') }
		if (title.isNotEmpty()) {
			out.append("\u001B]2;").append(title).append('\u0007')
		}
		for (i in 0 until s.scrollbackSize + s.rows) {
			if (i > 0) {
				// The pen is reset before CRLF so a line scrolled in is not filled with the
				// current background.
				if (bg != 0) pen(0, 0, 0)
				out.append("\r\n")
			}
			paintRow(if (i < s.scrollbackSize) s.scrollbackRow(i) else s.main.lines[i - s.scrollbackSize])
		}
		if (s.altScreen) {
			s.main.saved?.let { withSaved(it, "\u001B[?1049h") }
				?: out.append("\u001B[?1049h")
			for (r in 0 until s.rows) {
				pen(0, 0, 0)
				cup(r, 0)
				paintRow(s.alt.lines[r])
			}
			s.alt.saved?.let { withSaved(it, "\u001B7") }
		} else {
			s.main.saved?.let { withSaved(it, "\u001B7") }
		}
		// The default layout has a stop every 8 columns, excluding column 0. Otherwise all stops
		// are cleared and each is set by moving to row 1 of that column.
		val defaultTabs = BooleanArray(s.cols) { it > 0 && it % 8 == 0 }
		if (!s.tabStops.contentEquals(defaultTabs)) {
			out.append("\u001B[3g")
			for (c in 0 until s.cols) if (s.tabStops[c]) out.append("\u001B[1;").append(c + 1).append("H\u001BH")
		}
		if (s.scrollTop != 0 || s.scrollBottom != s.rows - 1) {
			out.append("\u001B[").append(s.scrollTop + 1).append(';').append(s.scrollBottom + 1).append('r')
		}
		// Origin mode is set before placeCursor because its relative cup counts rows from
		// scrollTop.
		if (s.originMode) out.append("\u001B[?6h")
		placeCursor()
		if (s.applicationCursorKeys) out.append("\u001B[?1h")
		if (s.applicationKeypad) out.append("\u001B=")
		if (s.bracketedPaste) out.append("\u001B[?2004h")
		if (s.focusEvents) out.append("\u001B[?1004h")
		if (s.mouseTracking != 0) out.append("\u001B[?").append(s.mouseTracking).append('h')
		if (s.mouseSgr) out.append("\u001B[?1006h")
		if (!s.autoWrap) out.append("\u001B[?7l")
		if (!s.cursorVisible) out.append("\u001B[?25l")
		if (s.insertMode) out.append("\u001B[4h")
		if (s.newLineMode) out.append("\u001B[20h")
		charsets(s.g0Graphics, s.g1Graphics, s.shifted)
		pen(s.penFg, s.penBg, s.penAttrs)
		return out.toString()
	}

	/**
	 * Emits the stored cursor state and then the save sequence, so the terminal captures that
	 * state. Origin mode and charsets are then undone; the pen is left for later pen calls to
	 * change.
	 */
	private fun withSaved(saved: SavedCursor, save: String) {
		if (saved.origin) out.append("\u001B[?6h")
		cup(saved.row, saved.col)
		pen(saved.fg, saved.bg, saved.attrs)
		charsets(saved.g0Graphics, saved.g1Graphics, saved.shifted)
		out.append(save)
		if (saved.origin) out.append("\u001B[?6l")
		if (saved.g0Graphics || saved.g1Graphics || saved.shifted) {
			out.append("\u001B(B\u001B)B").append('\u000F')
		}
	}

	private fun charsets(g0: Boolean, g1: Boolean, shifted: Boolean) {
		if (g0) out.append("\u001B(0")
		if (g1) out.append("\u001B)0")
		if (shifted) out.append('\u000E')
	}

	/**
	 * In the wrap-pending case, repainting the last cell leaves the terminal pending too. It steps
	 * back over a wide continuation, and a blank cell falls back to plain cup.
	 */
	private fun placeCursor() {
		val row = s.cursorRow
		if (s.wrapPending) {
			val line = if (s.altScreen) s.alt.lines[row] else s.main.lines[row]
			var c = s.cols - 1
			if (line.cp[c] == -1 && c > 0) c--
			if (line.cp[c] > 0) {
				cup(row, c, s.originMode)
				pen(line.fg[c], line.bg[c], line.attrs[c])
				cell(line, c)
				return
			}
		}
		cup(row, s.cursorCol, s.originMode)
	}

	/**
	 * Output is 1-based; row 5 with scrollTop 2, relative and column 0, gives ESC[4;1H.
	 */
	private fun cup(row: Int, col: Int, relative: Boolean = false) {
		val r = if (relative) row - s.scrollTop else row
		out.append("\u001B[").append(r + 1).append(';').append(col + 1).append('H')
	}

	/**
	 * Cells with -1 are wide-cell continuations, skipped with a move right. Cells with 0 are
	 * blanks, erased in runs that share a background. Cells past contentLength are left as the
	 * reset cleared them.
	 */
	private fun paintRow(row: Row) {
		val end = minOf(row.contentLength(), s.cols)
		var c = 0
		while (c < end) {
			when (val code = row.cp[c]) {
				-1 -> {
					out.append("\u001B[C")
					c++
				}
				0 -> {
					var j = c
					// Blanks at columns 3 to 6 with one background give ESC[4X.
					while (j < end && row.cp[j] == 0 && row.bg[j] == row.bg[c]) j++
					pen(0, row.bg[c], 0)
					out.append("\u001B[").append(j - c).append('X')
					// ECH leaves the cursor in place, so a following cell needs
					// an explicit move right.
					if (j < end) out.append("\u001B[").append(j - c).append('C')
					c = j
				}
				else -> {
					val wide = c + 1 < row.size && row.cp[c + 1] == -1
					if (wide && c + 1 >= end) {
						// A wide cell cut off at the right edge is not painted.
						return
					}
					pen(row.fg[c], row.bg[c], row.attrs[c])
					cell(row, c)
					c += if (wide) 2 else 1
				}
			}
		}
	}

	private fun cell(row: Row, c: Int) {
		appendCodepoint(out, row.cp[c])
		row.extras?.get(c)?.let { out.append(it) }
	}

	private fun pen(f: Int, b: Int, a: Int) {
		if (f == fg && b == bg && a == attrs) return
		fg = f
		bg = b
		attrs = a
		out.append("\u001B[0")
		// Attribute bits 1 and 8 give ";1;4".
		for (i in FLAGS.indices step 2) if (a and FLAGS[i] != 0) out.append(';').append(FLAGS[i + 1])
		color(f, 38)
		color(b, 48)
		out.append('m')
	}

	private fun color(packed: Int, base: Int) {
		// Tag 1 gives a palette index and tag 2 gives RGB, so 0x02FF8000 yields ";38;2;255;128;0".
		// Other tags add nothing, leaving the default from SGR 0.
		when (packed and 0x7F000000) {
			0x01000000 -> out.append(';').append(base).append(";5;").append(packed and 0xFF)
			0x02000000 -> out.append(';').append(base).append(";2;")
				.append((packed shr 16) and 0xFF).append(';').append((packed shr 8) and 0xFF).append(';').append(packed and 0xFF)
			else -> {}
		}
	}

	private companion object {
		// Pairs of attribute bit and SGR parameter.
		val FLAGS = intArrayOf(
			1, 1,
			2, 2,
			4, 3,
			8, 4,
			16, 5,
			32, 7,
			64, 8,
			128, 9
		)
	}
}
