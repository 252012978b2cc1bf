/*
 * Stores each column's codepoint, colours and attributes in parallel arrays, plus optional
 * appended marks. Every mutator drops the cached snapshot, so line() rebuilds it after any write.
 */
package now.getlinked.terminal.domain

/** One screen row: four parallel primitive arrays, extras allocated on first use. */
class Row(cols: Int) {
	var cp = IntArray(cols)
	var fg = IntArray(cols)
	var bg = IntArray(cols)
	var attrs = IntArray(cols)
	var extras: Array<String?>? = null
	var snapshot: TerminalLine? = null

	val size: Int get() = cp.size

	operator fun set(c: Int, code: Int, f: Int, b: Int, a: Int) {
		cp[c] = code
		fg[c] = f
		bg[c] = b
		attrs[c] = a
		// Writing a cell discards its marks.
		extras?.set(c, null)
		snapshot = null
	}

	fun blank(c: Int, b: Int) = set(c, 0, 0, b, 0)

	fun clear(from: Int, to: Int, b: Int) {
		for (c in from until minOf(to, size)) blank(c, b)
	}

	fun copy(from: Int, to: Int) {
		set(to, cp[from], fg[from], bg[from], attrs[from])
		// set has cleared the target's marks, so they are copied back from the source.
		extras?.let { it[to] = it[from] }
	}

	fun addExtra(c: Int, mark: String) {
		val e = extras ?: arrayOfNulls<String>(size).also { extras = it }
		e[c] = (e[c] ?: "") + mark
		snapshot = null
	}

	/** Blanks both halves of a wide cell that column x would cut in two. */
	fun splitAt(x: Int) {
		if (x in 1 until size && cp[x] == -1) {
			blank(x - 1, bg[x - 1])
			blank(x, bg[x])
		}
	}

	fun resize(cols: Int) {
		if (cols == size) return
		// The wide cell is split before truncation so no left half survives without its
		// continuation.
		splitAt(cols)
		cp = cp.copyOf(cols)
		fg = fg.copyOf(cols)
		bg = bg.copyOf(cols)
		attrs = attrs.copyOf(cols)
		extras = extras?.copyOf(cols)
		snapshot = null
	}

	/**
	 * Arrays are reallocated only when the width changes; marks are always dropped.
	 */
	fun reset(cols: Int, b: Int) {
		if (cols != size) {
			cp = IntArray(cols)
			fg = IntArray(cols)
			bg = IntArray(cols)
			attrs = IntArray(cols)
		}
		extras = null
		clear(0, cols, b)
		snapshot = null
	}

	fun contentLength(): Int {
		var n = size
		// Trailing cells whose four values are all zero are not counted, but a blank with a
		// background is. If the last such cell is column 9, the result is 10.
		while (n > 0 && cp[n - 1] == 0 && bg[n - 1] == 0 && fg[n - 1] == 0 && attrs[n - 1] == 0) n--
		return n
	}

	/** The immutable snapshot, built lazily and cached until the next write. */
	fun line(): TerminalLine {
		snapshot?.let { return it }
		val n = contentLength()
		// All empty rows share TerminalLine.EMPTY.
		val line = if (n == 0) TerminalLine.EMPTY
		else TerminalLine(cp.copyOf(n), fg.copyOf(n), bg.copyOf(n), attrs.copyOf(n), extras?.copyOf(n))
		return line.also { snapshot = it }
	}
}
