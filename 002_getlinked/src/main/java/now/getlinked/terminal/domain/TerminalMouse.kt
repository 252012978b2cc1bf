package now.getlinked.terminal.domain

import kotlin.math.abs
import kotlin.math.min

/**
 * Encodes wheel scroll in the byte form the program expects for the mouse tracking mode it requested:
 *  - **SGR (1006)**: `CSI < btn ; col ; row M` — decimal, any position.
 *  - **normal**: `CSI M` + (btn+32, col+32, row+32) — both coordinates ≤ 223.
 * Pure, allocation-light, fully unit-testable.
 */
object TerminalMouse {
    private const val ESC = "\u001b"
    // xterm wheel reports are buttons 64 (wheel up) / 65 (wheel down).
    private const val WHEEL_UP = 64
    private const val WHEEL_DOWN = 65

    /** The largest coordinate a non-SGR (X10/normal) report can address: the 32+coordinate byte must
     * stay within 255. */
    private const val X10_MAX = 223

    /** Whether a scroll at this position should be taken by the TUI (mouse-wheel report, or arrow keys
     * on TUIs that did not ask for the mouse) rather than by the local scrollback. */
    fun takesScroll(screen: TerminalScreen): Boolean = screen.altScreen || screen.mouseTracking != 0

    /**
     * The input bytes to send for a scroll of [lines] rows during TUI-captured scrolling: wheel
     * reports while tracking is on, otherwise plain Up/Down arrow keys (one arrow per row;
     * [TerminalKeys] applies application-cursor mode). Null outside the TUI, if nothing could be
     * encoded, or for lines == 0. |[lines]| is clamped to [MAX_SCROLL_LINES] so a runaway scroll
     * gesture cannot flood the PTY.
     */
    fun scroll(screen: TerminalScreen, lines: Int, col: Int, row: Int): ByteArray? {
        if (lines == 0 || !takesScroll(screen)) return null
        // With tracking off, the alt screen still takes the scroll, so it is translated into arrow
        // keys.
        val one = if (screen.mouseTracking != 0) {
            // Positive lines mean scrolling toward older output, reported as wheel up.
            wheel(screen, older = lines > 0, col, row)
        } else {
            TerminalKeys.encode(if (lines > 0) TerminalKey.Up else TerminalKey.Down,
                applicationCursorKeys = screen.applicationCursorKeys)
        } ?: return null
        // For example, lines = -100 sends 40 copies of the Down report.
        val n = min(abs(lines), MAX_SCROLL_LINES)
        val out = ByteArray(one.size * n)
        // The single report is repeated n times back to back by cycling through its bytes.
        for (i in out.indices) out[i] = one[i % one.size]
        return out
    }

    /** Largest number of rows reported by one [scroll] call. */
    const val MAX_SCROLL_LINES = 40

    /**
     * Encodes [older] (wheel up = toward older output) at 0-based cell ([col],[row]), or null when the
     * program did not enable mouse tracking, or when the position cannot be addressed in its mouse
     * format (SGR is all-decimal and unbounded; non-SGR is limited to [X10_MAX]).
     */
    fun wheel(screen: TerminalScreen, older: Boolean, col: Int, row: Int): ByteArray? {
        if (screen.mouseTracking == 0) return null
        val cb = if (older) WHEEL_UP else WHEEL_DOWN
        // Out-of-screen positions are clamped to the nearest edge cell before conversion to the
        // 1-based wire form.
        val x = col.coerceIn(0, screen.cols - 1) + 1 // 1-based, as the wire expects
        val y = row.coerceIn(0, screen.rows - 1) + 1
        if (screen.mouseSgr) {
            return "$ESC[<$cb;$x;${y}M".encodeToByteArray()
        }
        // 32 + 223 = 255 is the largest value a single byte can carry. A null here makes scroll
        // send nothing at all.
        if (x > X10_MAX || y > X10_MAX) return null
        // Normal (X10) format: ESC [ M <btn+32> <col+32> <row+32>, each coordinate a single byte.
        return ByteArray(6).also {
            it[0] = 0x1B; it[1] = '['.code.toByte(); it[2] = 'M'.code.toByte()
            // Example: wheel up at cell (0,0) gives the bytes 96, 33, 33 after ESC [ M.
            it[3] = (32 + cb).toByte(); it[4] = (32 + x).toByte(); it[5] = (32 + y).toByte()
        }
    }

}
