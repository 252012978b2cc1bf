package now.getlinked.sessionwindow.application

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.sessionwindow.domain.SessionFacts
import now.getlinked.sessionwindow.domain.SessionKind
import now.getlinked.sessionwindow.domain.SessionWindow
import now.getlinked.sessionwindow.domain.WindowAspect
import now.getlinked.sessionwindow.domain.WindowButton
import now.getlinked.sessionwindow.domain.WindowToggle

/**
 * The floating session window, derived purely from the session's facts: what
 * it shows, its aspect, its controls, whether it decodes or shrinks, and the
 * layout helpers for a terminal session.
 *
 * Small mode shrinks both ends: the sender captures smaller and at a lower
 * bitrate ([smaller]), and the receiver draws the window smaller ([presence]).
 */
object SessionWindows {

    /**
     * The window for [facts], or `null` when there is no live session.
     *
     * A terminal session offers neither a mic nor a sound toggle; the other
     * kinds offer each one the facts know a state for. Every window ends with
     * the End button.
     */
    fun window(
        facts: SessionFacts?,
        latencyMs: Int? = null,
        route: ConnectionLabel? = null,
    ): SessionWindow? =
        if (facts == null || !facts.live) null else SessionWindow(
            kind = facts.kind,
            title = facts.title,
            aspect = aspectOf(facts),
            buttons = buildList {
                // A terminal gets no Mic or Sound toggle even when the facts carry a state for
                // them.
                if (facts.kind != SessionKind.Terminal) {
                    facts.mic?.let { add(WindowToggle(WindowButton.Mic, it)) }
                    facts.sound?.let { add(WindowToggle(WindowButton.Sound, it)) }
                }
                // End is added last and unconditionally, so every window has at least this button
                // and it always comes after the toggles.
                add(WindowToggle(WindowButton.End))
            },
            peer = facts.peer,
            latencyMs = latencyMs,
            route = route,
            video = facts.kind != SessionKind.Terminal && facts.video,
        )

    /**
     * The window's aspect for the session, fitted: a terminal has its own,
     * look-and-listen without video shows the listening strip, otherwise the
     * source size when known or a tall/wide camera box; screens use the source size.
     */
    fun aspectOf(facts: SessionFacts): WindowAspect =
        when (facts.kind) {
            SessionKind.Terminal -> WindowAspect.TERMINAL
            SessionKind.LookAndListen ->
                if (!facts.video) WindowAspect.LISTENING
                else when {
                    // A known source size wins over the tall flag; the camera boxes are only a
                    // fallback.
                    facts.width > 0 && facts.height > 0 -> WindowAspect(facts.width, facts.height)
                    facts.tall -> WindowAspect.TALL_CAMERA
                    else -> WindowAspect.WIDE_CAMERA
                }
            // Screens have no fallback box: the source size is used as given, then fitted like
            // every other branch.
            SessionKind.RemoteScreen, SessionKind.Mirror ->
                WindowAspect(facts.width, facts.height)
        }.fitted()

    /**
     * Whether leaving the session screen enters the floating window: it needs
     * a window, being on the session screen, and platform support.
     */
    fun entersOnLeave(
        window: SessionWindow?,
        onSessionScreen: Boolean,
        supported: Boolean,
    ): Boolean = window != null && onSessionScreen && supported

    /**
     * How the window behaves given whether it is [visible] and in [small] mode:
     * away while hidden, decoding only while visible, and drawn smaller only
     * when visible in small mode.
     */
    fun presence(
        visible: Boolean,
        small: Boolean,
    ): Presence =
        Presence(
            away = !visible,
            decode = visible,
            smaller = visible && small,
        )

    /** What the window does in its current place. */
    data class Presence(
        val away: Boolean,
        /** Whether the local decoder runs. */
        val decode: Boolean,
        /** Drawn smaller (small mode). */
        val smaller: Boolean,
    )

    /** Longest edge of a small-mode capture. */
    const val SMALL_MAX_SIZE = 960

    /** Shrink a `Start` for small mode: the bitrate is capped at 2 Mbps. */
    fun smaller(full: ScreenMessage.Start): ScreenMessage.Start =
        full.copy(bitrate = minOf(full.bitrate, 2_000_000))

    /**
     * The capture size small mode requests: scaled down so the longest edge is
     * at most [SMALL_MAX_SIZE], both edges even and at least 2. A size already
     * small enough, or with a non-positive edge, is returned as it is.
     */
    fun smaller(screen: Pair<Int, Int>): Pair<Int, Int> {
        val (w, h) = screen
        val longest = maxOf(w, h)
        // Only a size with both edges positive and the longest edge over the limit is scaled.
        if (longest <= SMALL_MAX_SIZE || w <= 0 || h <= 0) return screen
        val scale = SMALL_MAX_SIZE.toFloat() / longest
        // For example, 3840×2160 scales by 0.25 to 960×540, and 2560×1081 scales by 0.375 to
        // 960×404.
        return even(w * scale) to even(h * scale)
    }

    /**
     * Truncating and then clearing the low bit keeps edges even (405.4 gives 404); the floor of 2
     * keeps a very thin edge from reaching 0.
     */
    private fun even(v: Float) = (v.toInt() / 2 * 2).coerceAtLeast(2)

    /**
     * The terminal's tail as an inclusive line range: up to [rows] lines
     * ending at the cursor's line (`scrollback + cursorRow`, clamped into the
     * buffer). Empty when there are no lines or no rows.
     */
    fun terminalTail(
        lineCount: Int,
        scrollback: Int,
        cursorRow: Int,
        rows: Int,
    ): IntRange {
        if (lineCount <= 0 || rows <= 0) return IntRange.EMPTY
        // The cursor can sit past the last line, so the end is clamped into the buffer.
        val end = (scrollback + cursorRow).coerceIn(0, lineCount - 1)
        // For example, 100 lines, scrollback 80, cursor row 30 and 24 rows clamp the end to 99 and
        // give 76..99; with fewer lines than rows the start stops at 0.
        return (end - rows + 1).coerceAtLeast(0)..end
    }

    /**
     * Soft-wraps the end of [lengths] into display rows of [cols] characters,
     * working back from the last line until [rows] rows are filled, and returns
     * them top-down. An empty line still takes one row. Nothing is returned
     * when [cols] or [rows] is not positive.
     */
    fun wrapTail(lengths: List<Int>, cols: Int, rows: Int): List<WrappedRow> {
        if (cols <= 0 || rows <= 0) return emptyList()
        val out = ArrayDeque<WrappedRow>()
        var line = lengths.size - 1
        while (line >= 0) {
            // A negative length is treated as an empty line.
            val len = lengths[line].coerceAtLeast(0)
            // Ceiling division: a length of 81 in 80 columns gives two rows, [0, 80) and [80, 81).
            val pieces = if (len == 0) 1 else (len + cols - 1) / cols
            // Pieces are walked last to first and pushed to the front, so the result reads
            // top-down; when rows fill mid-line, only that line's later pieces are kept.
            for (piece in pieces - 1 downTo 0) {
                out.addFirst(WrappedRow(line, piece * cols, minOf(len, (piece + 1) * cols)))
                if (out.size == rows) return out.toList()
            }
            line--
        }
        return out.toList()
    }

    /** The `[start, end)` char range of one display row on its line. */
    data class WrappedRow(val line: Int, val start: Int, val end: Int)

    /**
     * How many [charWidth]×[lineHeight] cells fit a terminal canvas of
     * [width]×[height] — at least one column and one row.
     */
    fun terminalGrid(width: Float, height: Float, charWidth: Float, lineHeight: Float): TerminalGrid =
        TerminalGrid(
            cols = (if (charWidth > 0f) (width / charWidth).toInt() else 1).coerceAtLeast(1),
            rows = (if (lineHeight > 0f) (height / lineHeight).toInt() else 1).coerceAtLeast(1),
        )

    /** A terminal grid in columns and rows. */
    data class TerminalGrid(val cols: Int, val rows: Int)
}
