package now.getlinked.terminal.domain

/**
 * The state of one terminal: the visible grid of rows plus a scrollback buffer, the
 * alternate screen, the cursor, the pen, modes, and the title.
 *
 * It is driven by the state machine in [VtParser]; a `TerminalScreen` *is* the
 * [VtHandler].
 *
 * # Reachable state
 *
 * ```
 *   cursorRow, cursorCol  ∈ [0, rows), [0, cols)
 *   wrapPending           ⇒ the cursor sits on the last column
 *   scrollbackSize        ≤ scrollbackLines
 * ```
 */
class TerminalScreen(
    cols: Int,
    rows: Int,
    val scrollbackLines: Int = 5_000,
    /** Bytes the terminal answers with (cursor position, device status). */
    private val reply: (ByteArray) -> Unit = {},
) : VtHandler {
    // This runs before the property initialisers below, so no buffer or tab array is ever built
    // with a zero dimension.
    init {
        require(cols > 0 && rows > 0) { "A terminal needs at least one column and one row" }
    }

    var cols: Int = cols
        private set
    var rows: Int = rows
        private set
    // Bumped by every dispatch and every real resize, so a changed value tells an observer the
    // state may have changed.
    var version: Long = 0
        private set

    // --- Cursor & modes -------------------------------------------------------

    var cursorRow: Int = 0
        private set

    var cursorCol: Int = 0
        private set
    var cursorVisible: Boolean = true
        private set
    var altScreen: Boolean = false
        private set
    var applicationCursorKeys: Boolean = false
        private set
    var applicationKeypad: Boolean = false
        private set
    var bracketedPaste: Boolean = false
        private set
    var focusEvents: Boolean = false
        private set
    var mouseTracking: Int = 0
        private set
    var mouseSgr: Boolean = false
        private set
    var autoWrap: Boolean = true
        private set
    var originMode: Boolean = false
        private set
    var insertMode: Boolean = false
        private set
    var newLineMode: Boolean = false
        private set
    var title: String = ""
        private set
    var bells: Int = 0
        private set
    var scrollTop: Int = 0
        private set
    // The region is inclusive at both ends.
    var scrollBottom: Int = rows - 1
        private set

    /** Set after printing into the last column: under autowrap the next character wraps first. */
    internal var wrapPending: Boolean = false
        private set

    // --- Pen ------------------------------------------------------------------

    internal var penFg: Int = 0
        private set

    internal var penBg: Int = 0
        private set

    internal var penAttrs: Int = 0
        private set

    /** The new attributes exactly as applying the pen produces them. */
    val penStyle: CellStyle get() = Packed.style(penFg, penBg, penAttrs)

    internal var g0Graphics = false
        private set
    internal var g1Graphics = false
        private set
    internal var shifted = false
        private set

    // --- Buffers --------------------------------------------------------------

    internal val main = Buffer(cols, rows)

    internal val alt = Buffer(cols, rows)
    internal var tabStops = defaultTabs(cols)
        private set

    /**
     * Lines pushed off the main screen's top, in a ring. Held as [Row] so they
     * materialise into [TerminalLine] only when read.
     */
    private val ring = arrayOfNulls<Row>(scrollbackLines)
    // The ring slot of the oldest line; the newest is at (ringStart + scrollbackSize - 1) %
    // scrollbackLines.
    private var ringStart = 0

    /** Lines currently in the scrollback. */
    var scrollbackSize: Int = 0
        private set
    /** The absolute id of the oldest retained line — ids only ever grow. */
    var firstLine: Long = 0
        private set

    /** The total number of retained lines: scrollback plus one screen's worth. */
    val lineCount: Int get() = scrollbackSize + rows

    /** The [index]-th retained line, with no bounds checking. */
    internal fun rowAt(index: Int): Row =
        if (index < scrollbackSize) scrollbackRow(index) else active.lines[index - scrollbackSize]

    // The !! holds only for index < scrollbackSize, since only those slots are filled. Example:
    // with scrollbackLines 5 and ringStart 3, index 4 reads slot (3 + 4) % 5 = 2.
    internal fun scrollbackRow(index: Int): Row = ring[(ringStart + index) % scrollbackLines]!!

    // The last codepoint printed after charset mapping, for REP. It is -1 until something prints
    // and is never a zero-width codepoint.
    private var lastPrinted = -1

    private val parser = VtParser(this)

    // Every edit goes through this, so it follows the screen switches of modes 47, 1047 and 1049.
    private val active: Buffer get() = if (altScreen) alt else main

    // --- Reading --------------------------------------------------------------

    /** The [index]-th retained line, 0 being the oldest. */
    fun line(index: Int): TerminalLine {
        require(index in 0 until lineCount) { "No line $index" }
        return rowAt(index).line()
    }

    /** A screen [row], 0 being the top — `line(scrollbackSize + row)`. */
    fun screenLine(row: Int): TerminalLine = line(scrollbackSize + row)

    /** The visible screen as plain text, rows trailing blanks trimmed. */
    fun screenText(): List<String> = (0 until rows).map { screenLine(it).text.trimEnd() }

    // --- Feeding --------------------------------------------------------------

    /** Interprets [bytes] in [offset, offset + length). */
    fun feed(bytes: ByteArray, offset: Int = 0, length: Int = bytes.size - offset) {
        parser.feed(bytes, offset, length)
    }

    /** Interprets [text]. */
    fun feed(text: String) = parser.feed(text)

    // --- Printing -------------------------------------------------------------

    override fun print(codepoint: Int) {
        version += 1
        // Shift Out selects G1 and Shift In selects G0. Only 0x5F..0x7E have graphics mappings;
        // 'q' (0x71), for example, reads index 0x12.
        val cp = if (codepoint in 0x5F..0x7E && (if (shifted) g1Graphics else g0Graphics)) {
            DEC_GRAPHICS[codepoint - 0x5F]
        } else {
            codepoint
        }
        printChar(cp)
    }

    private fun printChar(cp: Int) {
        // A zero width is treated as a combining mark on the previous cell.
        val width = charWidth(cp)
        if (width == 0) {
            combine(cp)
            return
        }
        // A wide character cannot fit a one-column screen; there it takes one column.
        val printWidth = if (width == 2 && cols < 2) 1 else width
        lastPrinted = cp

        // The wrap deferred from the previous character happens only now, so a line filled exactly
        // to its last column scrolls only once more output arrives.
        if (wrapPending && autoWrap) {
            cursorCol = 0
            index()
        }
        wrapPending = false
        if (printWidth == 2 && cursorCol == cols - 1) {
            // No room for the second half on this row.
            if (autoWrap) {
                cursorCol = 0
                index()
            } else {
                // Without autowrap the wide character is pulled back one column so both halves
                // fit.
                cursorCol = cols - 2
            }
        }

        val row = active.lines[cursorRow]
        // Inserting comes before the split, so the split sees the cells the character will
        // actually cover.
        if (insertMode) insertBlanks(row, cursorCol, printWidth)
        // Overwriting cells that belong to a wide character takes it with them —
        // clearing only one half would leave the row lying about its occupants.
        row.splitAt(cursorCol)
        row.splitAt(cursorCol + printWidth)
        row.set(cursorCol, cp, penFg, penBg, penAttrs)
        // -1 marks the second half of a wide character.
        if (printWidth == 2) row.set(cursorCol + 1, -1, penFg, penBg, penAttrs)

        // Example: with 80 columns, a wide character at column 78 fills 78 and 79, so the cursor
        // stays on 79 with wrapPending set instead of moving to 80.
        if (cursorCol + printWidth >= cols) {
            cursorCol = cols - 1
            wrapPending = autoWrap
        } else {
            cursorCol += printWidth
        }
    }

    /** Attaches a combining [cp] to the character before the cursor. */
    private fun combine(cp: Int) {
        val row = active.lines[cursorRow]
        // With a wrap pending the cursor has not moved past the last printed cell, so that cell is
        // the cursor's own.
        var col = if (wrapPending) cursorCol else cursorCol - 1
        if (col < 0) return
        // On a second half, step back to the first half, which holds the codepoint.
        if (row.cp[col] == -1 && col > 0) col -= 1
        // A cell without a positive codepoint takes no mark, so the mark is dropped.
        if (row.cp[col] <= 0) return
        val sb = StringBuilder()
        appendCodepoint(sb, cp)
        row.addExtra(col, sb.toString())
    }

    // --- Controls -------------------------------------------------------------

    override fun execute(code: Int) {
        version += 1
        when (code) {
            0x07 -> bells += 1
            0x08 -> {
                cursorCol = maxOf(0, cursorCol - 1)
                wrapPending = false
            }
            0x09 -> tab(1)
            // LF, VT and FF all index. Newline mode adds a carriage return.
            0x0A, 0x0B, 0x0C -> {
                index()
                if (newLineMode) carriageReturn()
            }
            0x0D -> carriageReturn()
            0x0E -> shifted = true
            0x0F -> shifted = false
            // C1 controls: 0x84 is IND, 0x85 is NEL, 0x88 is HTS and 0x8D is RI.
            0x84 -> index()
            0x85 -> {
                carriageReturn()
                index()
            }
            0x88 -> tabStops[cursorCol] = true
            0x8D -> reverseIndex()
        }
    }

    override fun escDispatch(intermediates: String, c: Char) {
        version += 1
        when (intermediates) {
            "" -> when (c) {
                '7' -> saveCursor()
                '8' -> restoreCursor()
                '=' -> applicationKeypad = true
                '>' -> applicationKeypad = false
                'D' -> index()
                'E' -> {
                    carriageReturn()
                    index()
                }
                'H' -> tabStops[cursorCol] = true
                'M' -> reverseIndex()
                'c' -> fullReset()
            }
            "#" -> if (c == '8') alignmentTest()
            "(" -> g0Graphics = c == '0'
            ")" -> g1Graphics = c == '0'
        }
    }

    override fun oscDispatch(data: String) {
        version += 1
        // Data without ';' is ignored. Titles from OSC 0 and 2 are capped at MAX_TITLE characters.
        val sep = data.indexOf(';')
        if (sep < 0) return
        when (val command = data.substring(0, sep)) {
            "0", "2" -> title = data.substring(sep + 1).take(MAX_TITLE)
        }
    }

    override fun csiDispatch(params: VtParams, privateMarker: Char?, intermediates: String, c: Char) {
        version += 1
        // Only DECSTR (CSI ! p) is honoured with intermediates. Any other such sequence is dropped
        // whole and never reaches the plain handlers.
        if (intermediates.isNotEmpty()) {
            if (intermediates == "!" && c == 'p') softReset()
            return
        }
        when (privateMarker) {
            '?' -> when (c) {
                'h' -> for (i in 0 until params.size) decMode(params.get(i, 0), true)
                'l' -> for (i in 0 until params.size) decMode(params.get(i, 0), false)
                'n' -> if (params.get(0, 0) == 6) reply("\u001B[?${reportedRow()};${cursorCol + 1}R")
                // A DEC private erase (DECSED/DECSEL) erases like the ANSI one and
                // additionally leaves protected cells alone; protection is never set
                // on anything this emulator draws, so only the selector matters.
                'J' -> eraseInDisplay(params.get(0, 0))
                'K' -> eraseInLine(params.get(0, 0))
            }
            '>' -> if (c == 'c' && params.get(0, 0) == 0) reply("\u001B[>1;10;0c")
            // Sequences with a private marker other than '?' or '>' match nothing and are ignored.
            null -> {
                // A missing or zero count means one.
                val n = maxOf(1, params.get(0, 1))
                when (c) {
                    'A' -> cursorUp(n)
                    'B', 'e' -> cursorDown(n)
                    'C', 'a' -> moveTo(cursorRow, cursorCol + n)
                    'D' -> moveTo(cursorRow, cursorCol - n)
                    'E' -> {
                        cursorDown(n)
                        cursorCol = 0
                    }
                    'F' -> {
                        cursorUp(n)
                        cursorCol = 0
                    }
                    'G', '`' -> moveTo(cursorRow, n - 1)
                    'd' -> position(n, cursorCol + 1)
                    'H', 'f' -> position(n, maxOf(1, params.get(1, 1)))
                    'I' -> tab(n)
                    'Z' -> backTab(n)
                    'J' -> eraseInDisplay(params.get(0, 0))
                    'K' -> eraseInLine(params.get(0, 0))
                    'L' -> if (cursorRow in scrollTop..scrollBottom) {
                        // IL and DL act only with the cursor inside the region. Lines pushed past
                        // the region's bottom are discarded, not kept as history.
                        scrollDown(cursorRow, scrollBottom, n)
                        cursorCol = 0
                        wrapPending = false
                    }
                    'M' -> if (cursorRow in scrollTop..scrollBottom) {
                        scrollUp(cursorRow, scrollBottom, n, pushToScrollback = false)
                        cursorCol = 0
                        wrapPending = false
                    }
                    'P' -> deleteChars(n)
                    '@' -> {
                        insertBlanks(active.lines[cursorRow], cursorCol, n)
                        wrapPending = false
                    }
                    'X' -> {
                        val row = active.lines[cursorRow]
                        // ECH clears without shifting anything, clipped to the end of the row.
                        val end = minOf(cols, cursorCol + n)
                        row.splitAt(cursorCol)
                        row.splitAt(end)
                        row.clear(cursorCol, end, penBg)
                        wrapPending = false
                    }
                    'S' -> scrollUp(scrollTop, scrollBottom, n, scrollsToScrollback())
                    'T' -> if (params.size <= 1) {
                        scrollDown(scrollTop, scrollBottom, n)
                    }
                    'r' -> setScrollRegion(params.get(0, 1), params.get(1, rows))
                    's' -> if (params.size == 0) saveCursor()
                    'u' -> if (params.size == 0) restoreCursor()
                    'h' -> for (i in 0 until params.size) ansiMode(params.get(i, 0), true)
                    'l' -> for (i in 0 until params.size) ansiMode(params.get(i, 0), false)
                    'm' -> sgr(params)
                    'n' -> when (params.get(0, 0)) {
                        5 -> reply("\u001B[0n")
                        // Row and column are reported 1-based.
                        6 -> reply("\u001B[${reportedRow()};${cursorCol + 1}R")
                    }
                    'c' -> if (params.get(0, 0) == 0) reply("\u001B[?62;22c")
                    'b' -> if (lastPrinted >= 0) {
                        // The count is capped at one screenful; on 80×24 that is at most 1920
                        // characters.
                        repeat(minOf(n, cols * rows)) { printChar(lastPrinted) }
                    }
                    'g' -> when (params.get(0, 0)) {
                        0 -> tabStops[cursorCol] = false
                        3 -> tabStops.fill(false)
                    }
                }
            }
        }
    }

    // The reply is encoded as UTF-8.
    private fun reply(text: String) = reply.invoke(text.encodeToByteArray())

    /** The row a report should name: origin-relative under origin mode, as a terminal does. */
    private fun reportedRow(): Int = if (originMode) cursorRow - scrollTop + 1 else cursorRow + 1

    // --- Cursor movement ------------------------------------------------------

    private fun moveTo(row: Int, col: Int) {
        cursorRow = row.coerceIn(0, rows - 1)
        cursorCol = col.coerceIn(0, cols - 1)
        wrapPending = false
    }

    /** An absolute position, in the coordinates the current origin mode dictates. */
    private fun position(row: Int, col: Int) {
        // Example: with scrollTop 4 under origin mode, CUP 3;1 goes to row index 6. Rows past the
        // region clamp to scrollBottom.
        if (originMode) moveTo((scrollTop + row - 1).coerceAtMost(scrollBottom), col - 1)
        else moveTo(row - 1, col - 1)
    }

    private fun cursorUp(n: Int) {
        // The cursor stops at the region top only when it starts inside or below the region; from
        // above it, it can reach row 0.
        val top = if (cursorRow >= scrollTop) scrollTop else 0
        moveTo(maxOf(top, cursorRow - n), cursorCol)
    }

    private fun cursorDown(n: Int) {
        // The cursor stops at the region bottom only when it starts inside or above the region;
        // from below it, it can reach the last row.
        val bottom = if (cursorRow <= scrollBottom) scrollBottom else rows - 1
        moveTo(minOf(bottom, cursorRow + n), cursorCol)
    }

    private fun carriageReturn() {
        cursorCol = 0
        wrapPending = false
    }

    private fun tab(n: Int) {
        var col = cursorCol
        repeat(n) {
            col += 1
            // Each step advances at least one column and then runs to the next stop, stopping at
            // the last column if there is none. Example: from column 3 with default stops, one tab
            // lands on 8 and two on 16.
            while (col < cols - 1 && !tabStops[col]) col += 1
        }
        cursorCol = minOf(col, cols - 1)
        wrapPending = false
    }

    private fun backTab(n: Int) {
        var col = cursorCol
        repeat(n) {
            col -= 1
            while (col > 0 && !tabStops[col]) col -= 1
        }
        cursorCol = maxOf(col, 0)
        wrapPending = false
    }

    private fun index() {
        when {
            // Only at the region bottom does a line feed scroll. Below the region the cursor moves
            // down to the last row and stays there.
            cursorRow == scrollBottom -> scrollUp(scrollTop, scrollBottom, 1, scrollsToScrollback())
            cursorRow < rows - 1 -> cursorRow += 1
        }
        wrapPending = false
    }

    private fun reverseIndex() {
        when {
            // Only at the region top does a reverse index scroll the region down.
            cursorRow == scrollTop -> scrollDown(scrollTop, scrollBottom, 1)
            cursorRow > 0 -> cursorRow -= 1
        }
        wrapPending = false
    }

    // --- Cursor save/restore --------------------------------------------------

    private fun saveCursor() {
        // The save lives on the active buffer, so the main and alternate screens each keep their
        // own saved cursor.
        active.saved = SavedCursor(cursorRow, cursorCol, penFg, penBg, penAttrs, originMode, g0Graphics, g1Graphics, shifted)
    }

    private fun restoreCursor() {
        // With nothing saved, the cursor goes home with the default pen, origin mode off and both
        // charsets plain.
        val saved = active.saved ?: SavedCursor(0, 0, 0, 0, 0, false, false, false, false)
        moveTo(saved.row, saved.col)
        penFg = saved.fg
        penBg = saved.bg
        penAttrs = saved.attrs
        originMode = saved.origin
        g0Graphics = saved.g0Graphics
        g1Graphics = saved.g1Graphics
        shifted = saved.shifted
    }

    // --- Editing --------------------------------------------------------------

    /** Inserts [n] blanks at [col], shifting the rest of [row] right; the tail falls off. */
    private fun insertBlanks(row: Row, col: Int, n: Int) {
        val count = minOf(n, cols - col)
        row.splitAt(col)
        // Splitting here breaks any wide character straddling the edge where the tail falls off,
        // so none is left half on the row.
        row.splitAt(cols - count)
        // Copies right to left, so each source cell is read before it is overwritten. Example: 10
        // columns, col 2, n 3 moves cells 2..6 to 5..9.
        for (c in cols - 1 downTo col + count) row.copy(c - count, c)
        row.clear(col, col + count, penBg)
    }

    private fun deleteChars(n: Int) {
        val row = active.lines[cursorRow]
        val count = minOf(n, cols - cursorCol)
        row.splitAt(cursorCol)
        row.splitAt(cursorCol + count)
        // Copies left to right for the same reason. The vacated tail takes the pen's background.
        for (c in cursorCol until cols - count) row.copy(c + count, c)
        row.clear(cols - count, cols, penBg)
        wrapPending = false
    }

    private fun eraseRange(r: Int, from: Int, to: Int) {
        val row = active.lines[r]
        row.splitAt(from)
        row.splitAt(to)
        row.clear(from, to, penBg)
    }

    private fun eraseInDisplay(mode: Int) {
        when (mode) {
            0 -> {
                eraseRange(cursorRow, cursorCol, cols)
                for (r in (cursorRow + 1) until rows) eraseRange(r, 0, cols)
            }
            1 -> {
                for (r in 0 until cursorRow) eraseRange(r, 0, cols)
                // Mode 1 includes the cursor's own cell.
                eraseRange(cursorRow, 0, cursorCol + 1)
            }
            2 -> for (r in 0 until rows) eraseRange(r, 0, cols)
            // Mode 3 clears only the scrollback and leaves the screen untouched.
            3 -> clearScrollback()
            else -> return
        }
        wrapPending = false
    }

    private fun eraseInLine(mode: Int) {
        when (mode) {
            0 -> eraseRange(cursorRow, cursorCol, cols)
            1 -> eraseRange(cursorRow, 0, cursorCol + 1)
            2 -> eraseRange(cursorRow, 0, cols)
            else -> return
        }
        wrapPending = false
    }

    private fun alignmentTest() {
        for (row in active.lines) {
            // DECALN fills with 'E' in default colors, resets the margins and origin mode, and
            // homes the cursor.
            for (c in 0 until cols) row.set(c, 'E'.code, 0, 0, 0)
        }
        scrollTop = 0
        scrollBottom = rows - 1
        originMode = false
        moveTo(0, 0)
    }

    // --- Scrolling & scrollback -----------------------------------------------

    /** Only scrolling the whole main screen keeps history. */
    private fun scrollsToScrollback(): Boolean = !altScreen && scrollTop == 0 && scrollBottom == rows - 1

    private fun scrollUp(top: Int, bottom: Int, n: Int, pushToScrollback: Boolean) {
        val height = bottom - top + 1
        val count = minOf(n, height)
        if (count <= 0) return
        val lines = active.lines
        // The rows leaving the region are recycled at its other end instead of being allocated
        // anew.
        val rotated = Array(count) { lines[top + it] }
        // Example: region 0..23 with count 2, so rows 2..23 move up to 0..21 and the two rotated
        // rows fill 22 and 23.
        for (r in top..(bottom - count)) lines[r] = lines[r + count]
        for (i in 0 until count) {
            val row = if (pushToScrollback) pushScrollback(rotated[i]) else rotated[i]
            row.reset(cols, penBg)
            lines[bottom - count + 1 + i] = row
        }
    }

    private fun scrollDown(top: Int, bottom: Int, n: Int) {
        val height = bottom - top + 1
        val count = minOf(n, height)
        if (count <= 0) return
        val lines = active.lines
        val rotated = Array(count) { lines[bottom - count + 1 + it] }
        for (r in bottom downTo top + count) lines[r] = lines[r - count]
        for (i in 0 until count) {
            rotated[i].reset(cols, penBg)
            lines[top + i] = rotated[i]
        }
    }

    /**
     * Pushes a line into the ring and returns a [Row] for the caller to recycle.
     * The pushed row is trimmed to its content before the ring keeps it.
     */
    private fun pushScrollback(row: Row): Row {
        // Nothing is stored, but firstLine still advances because the line is gone.
        if (scrollbackLines == 0) {
            // Nothing is kept: the row is handed straight back.
            firstLine += 1
            return row
        }
        // Free the trailing cells before the row is owned by the ring.
        row.resize(row.contentLength())
        if (scrollbackSize < scrollbackLines) {
            ring[(ringStart + scrollbackSize) % scrollbackLines] = row
            scrollbackSize += 1
            // The ring keeps the pushed row, so the screen gets a fresh full-width one.
            return Row(cols)
        }
        // The ring is full, so the oldest line is evicted and its Row is handed back for the
        // screen to reuse.
        val evicted = ring[ringStart]!!
        firstLine += 1
        ring[ringStart] = row
        ringStart = (ringStart + 1) % scrollbackLines
        return evicted
    }

    /** Brings back the most recent scrollback line — the inverse of [pushScrollback]. */
    private fun popScrollback(): Row {
        // Callers must ensure scrollbackSize > 0; resizeRows pops at most scrollbackSize lines.
        scrollbackSize -= 1
        val index = (ringStart + scrollbackSize) % scrollbackLines
        val row = ring[index]!!
        ring[index] = null
        return row
    }

    private fun clearScrollback() {
        // Ids move past every cleared line, so none of them is handed out again.
        firstLine += scrollbackSize
        ring.fill(null)
        ringStart = 0
        scrollbackSize = 0
    }

    private fun setScrollRegion(top: Int, bottom: Int) {
        // Parameters are 1-based; a zero bottom means the last row. Example: on 24 rows, CSI 5;20
        // r sets 4..19.
        val t = maxOf(1, top) - 1
        val b = (if (bottom == 0) rows else minOf(bottom, rows)) - 1
        if (t >= b) return // An invalid region is ignored rather than half-applied.
        scrollTop = t
        scrollBottom = b
        // Setting the region homes the cursor, to the region's top under origin mode.
        position(1, 1)
    }

    // --- Modes ----------------------------------------------------------------

    private fun decMode(mode: Int, on: Boolean) {
        when (mode) {
            1 -> applicationCursorKeys = on
            6 -> {
                originMode = on
                // Toggling origin mode homes the cursor in the new coordinates.
                position(1, 1)
            }
            7 -> {
                autoWrap = on
                // Turning autowrap off also drops a pending wrap.
                if (!on) wrapPending = false
            }
            25 -> cursorVisible = on
            // The mode number itself is stored. Turning off any of the three clears tracking, even
            // if a different one is on.
            1000, 1002, 1003 -> mouseTracking = if (on) mode else 0
            1006 -> mouseSgr = on
            1004 -> focusEvents = on
            2004 -> bracketedPaste = on
            47 -> switchScreen(on, clear = false)
            1047 -> {
                // A plain switch without the cursor save 1049 adds — which is why
                // returning from 1047 never restores the position you saved.
                if (!on && altScreen) clearBuffer(alt)
                switchScreen(on, clear = false)
            }
            1049 -> {
                // The guards keep a repeated set from overwriting the saved main cursor.
                if (on && !altScreen) {
                    // Saves the main screen's cursor before switching.
                    saveCursor()
                    // saveCursor has already stored the cursor in the main buffer's slot, because
                    // that buffer is still active when it runs.
                    switchScreen(true, clear = true)
                } else if (!on && altScreen) {
                    switchScreen(false, clear = false)
                    // Restores only after switching back, so it reads the main buffer's slot
                    // rather than the alternate one's.
                    restoreCursor()
                }
            }
        }
    }

    private fun ansiMode(mode: Int, on: Boolean) {
        when (mode) {
            4 -> insertMode = on
            20 -> newLineMode = on
        }
    }

    private fun switchScreen(toAlt: Boolean, clear: Boolean) {
        if (toAlt == altScreen) return
        altScreen = toAlt
        if (toAlt && clear) clearBuffer(alt)
        wrapPending = false
    }

    private fun clearBuffer(buffer: Buffer) {
        // Cleared with the default background, not the pen's.
        for (row in buffer.lines) row.reset(cols, 0)
    }

    // --- SGR ------------------------------------------------------------------

    private fun sgr(p: VtParams) {
        if (p.size == 0) {
            resetPen()
            return
        }
        var i = 0
        while (i < p.size) {
            when (val n = p.get(i, 0)) {
                0 -> resetPen()
                1 -> penAttrs = penAttrs or 0x01 // bold
                2 -> penAttrs = penAttrs or 0x02 // dim
                3 -> penAttrs = penAttrs or 0x04 // italic
                // Only a 0 subparameter turns underline off; any other subparameter, such as 4:3,
                // turns it on.
                4 -> penAttrs = if (p.subCount(i) > 0 && p.sub(i, 0, 1) == 0) {
                    penAttrs and 0x08.inv() // `4:0` turns it off
                } else {
                    penAttrs or 0x08 // underline
                }
                5, 6 -> penAttrs = penAttrs or 0x10 // blink
                7 -> penAttrs = penAttrs or 0x20 // inverse
                8 -> penAttrs = penAttrs or 0x40 // invisible
                9 -> penAttrs = penAttrs or 0x80 // strikethrough
                21 -> penAttrs = penAttrs or 0x08
                // 22 clears both bold and dim.
                22 -> penAttrs = penAttrs and 0x03.inv()
                23 -> penAttrs = penAttrs and 0x04.inv()
                24 -> penAttrs = penAttrs and 0x08.inv()
                25 -> penAttrs = penAttrs and 0x10.inv()
                27 -> penAttrs = penAttrs and 0x20.inv()
                28 -> penAttrs = penAttrs and 0x40.inv()
                29 -> penAttrs = penAttrs and 0x80.inv()
                in 30..37 -> penFg = Packed.indexed(n - 30)
                39 -> penFg = 0
                in 40..47 -> penBg = Packed.indexed(n - 40)
                49 -> penBg = 0
                in 90..97 -> penFg = Packed.indexed(n - 90 + 8)
                in 100..107 -> penBg = Packed.indexed(n - 100 + 8)
                // 58 is parsed the same way so its color parameters are skipped rather than read
                // as attributes; only 38 and 48 store the result.
                38, 48, 58 -> {
                    val color = extendedColor(p, i)
                    if (color.packed >= 0) when (n) {
                        38 -> penFg = color.packed
                        48 -> penBg = color.packed
                    }
                    // Example: 38;5;196 uses 2, so together with the increment below parsing
                    // resumes after 196. A malformed form uses 0, and the parameters after it are
                    // read as SGR codes.
                    i += color.used
                }
            }
            i += 1
        }
    }

    /**
     * The color a `38`/`48`/`58` introducer names, plus how many parameters it used.
     *
     * A negative [packed] means "malformed" and the introducer changes nothing.
     */
    private class Extended(val packed: Int, val used: Int)

    private fun extendedColor(p: VtParams, i: Int): Extended {
        if (p.subCount(i) > 0) { // Colon form: 38:5:N or 38:2:cs:r:g:b
            return when (p.sub(i, 0, -1)) {
                2 -> {
                    // An optional colour-space id may lead; the next three are r;g;b.
                    val base = if (p.subCount(i) >= 5) 2 else 1
                    Extended(
                        Packed.rgb(p.sub(i, base, 0), p.sub(i, base + 1, 0), p.sub(i, base + 2, 0)),
                        used = 0,
                    )
                }
                5 -> {
                    val idx = p.sub(i, 1, -1)
                    Extended(if (idx in 0..255) Packed.indexed(idx) else -1, used = 0)
                }
                else -> Extended(-1, used = 0)
            }
        }
        return when (p.get(i + 1, -1)) { // Semicolon form
            5 -> {
                val idx = p.get(i + 2, -1)
                Extended(if (idx in 0..255) Packed.indexed(idx) else -1, used = 2)
            }
            // Missing components default to 0, and the four parameters are consumed either way.
            2 -> Extended(Packed.rgb(p.get(i + 2, 0), p.get(i + 3, 0), p.get(i + 4, 0)), used = 4)
            else -> Extended(-1, used = 0)
        }
    }

    private fun resetPen() {
        penFg = 0
        penBg = 0
        penAttrs = 0
    }

    // --- Resets ---------------------------------------------------------------

    private fun softReset() {
        cursorVisible = true
        insertMode = false
        originMode = false
        autoWrap = true
        applicationCursorKeys = false
        applicationKeypad = false
        scrollTop = 0
        scrollBottom = rows - 1
        resetPen()
        g0Graphics = false
        g1Graphics = false
        shifted = false
        main.saved = null
        alt.saved = null
        wrapPending = false
    }

    private fun fullReset() {
        softReset()
        // The alternate screen is left without restoring a cursor.
        if (altScreen) altScreen = false
        // Scrollback survives a full reset; only the two screens are cleared.
        clearBuffer(main)
        clearBuffer(alt)
        newLineMode = false
        bracketedPaste = false
        focusEvents = false
        mouseTracking = 0
        mouseSgr = false
        tabStops = defaultTabs(cols)
        // A reset terminal has drawn nothing, so there is no character to repeat — and
        // REP must not resurrect whatever the old screen used to hold.
        lastPrinted = -1
        moveTo(0, 0)
    }

    // --- Resizing -------------------------------------------------------------

    /** Resizes to [cols] × [rows], preserving as much content and history as fits. */
    fun resize(cols: Int, rows: Int) {
        require(cols > 0 && rows > 0) { "A terminal needs at least one column and one row" }
        if (cols == this.cols && rows == this.rows) return

        version += 1

        // A standby buffer's cursor lives in its saved slot, not in the live fields.
        val mainCursor = if (altScreen) main.saved?.row ?: cursorRow else cursorRow
        // The alternate screen defaults to row 0 when it is on standby with nothing saved.
        val altCursor = if (altScreen) cursorRow else alt.saved?.row ?: 0

        val mainShift = resizeRows(main, rows, mainCursor, keepHistory = true)
        val altShift = resizeRows(alt, rows, altCursor, keepHistory = false)

        for (buffer in arrayOf(main, alt)) {
            for (row in buffer.lines) row.resize(cols)
        }
        // Saved cursors move with their buffer's content and are clamped to the new size.
        main.saved = main.saved?.let { it.copy(row = (it.row + mainShift).coerceIn(0, rows - 1), col = minOf(it.col, cols - 1)) }
        alt.saved = alt.saved?.let { it.copy(row = (it.row + altShift).coerceIn(0, rows - 1), col = minOf(it.col, cols - 1)) }

        // Stops in columns both sizes share are kept, and new columns get the default stops.
        tabStops = defaultTabs(cols).also { stops ->
            tabStops.copyInto(stops, 0, 0, minOf(this.cols, cols))
        }

        // Assigned only after the buffers are rebuilt. resizeRows still sees the old width, and
        // the loop above brings every row to the new one.
        this.cols = cols
        this.rows = rows
        scrollTop = 0
        scrollBottom = rows - 1
        val shift = if (altScreen) altShift else mainShift
        cursorRow = (cursorRow + shift).coerceIn(0, rows - 1)
        cursorCol = cursorCol.coerceIn(0, cols - 1)
        wrapPending = false
    }

    /**
     * Resizes [buffer] to [newRows] rows, moving lines to and from the scrollback so
     * the cursor stays on the same text. Returns the signed row shift the cursor saw:
     * negative when lines became history above it, non-negative when history came back.
     */
    private fun resizeRows(buffer: Buffer, newRows: Int, cursor: Int, keepHistory: Boolean): Int {
        val old = buffer.lines
        val shift: Int
        if (newRows < old.size) {
            // Example: shrinking 24 rows to 20 with the cursor on row 22 gives shift -3. Rows 0..2
            // leave the top and the cursor lands on 19. With the cursor on row 5 the shift is 0
            // and the bottom four rows are dropped instead.
            shift = -maxOf(0, cursor + 1 - newRows).coerceAtMost(old.size - newRows)
            // Only the main buffer keeps history. The rows pushScrollback hands back are not used
            // here.
            if (keepHistory) repeat(-shift) { pushScrollback(old[it]) }
            buffer.lines = old.copyOfRange(-shift, -shift + newRows)
        } else if (newRows > old.size) {
            // Growing restores only as much history as exists. Example: 20 to 24 rows with 2
            // scrollback lines gives two restored rows on top and two blank rows at the bottom.
            shift = if (keepHistory) minOf(newRows - old.size, scrollbackSize) else 0
            // popScrollback yields the newest line first, so the array is reversed to put the
            // oldest on top.
            val restored = Array(shift) { popScrollback() }.reversedArray()
            restored.forEach { it.resize(cols) }
            buffer.lines = Array(newRows) { i ->
                when {
                    i < shift -> restored[i]
                    i < shift + old.size -> old[i - shift]
                    else -> Row(cols)
                }
            }
        } else {
            shift = 0
        }
        return shift
    }

    private companion object {
        const val MAX_TITLE = 1_024

        /** The DEC special-graphics set, indexed from `0x5F`. */
        val DEC_GRAPHICS = intArrayOf(
            0xA0, 0x25C6, 0x2592, 0x2409, 0x240C, 0x240D, 0x240A, 0x00B0, // _ ` a b c d e f
            0x00B1, 0x2424, 0x240B, 0x2518, 0x2510, 0x250C, 0x2514, 0x253C, // g h i j k l m n
            0x23BA, 0x23BB, 0x2500, 0x23BC, 0x23BD, 0x251C, 0x2524, 0x2534, // o p q r s t u v
            0x252C, 0x2502, 0x2264, 0x2265, 0x03C0, 0x2260, 0x00A3, 0x00B7, // w x y z { | } ~
        )

        /** Tab stops every 8 columns. */
        fun defaultTabs(cols: Int): BooleanArray = BooleanArray(cols) { it > 0 && it % 8 == 0 }
    }
}
