package now.getlinked.input.domain

/**
 * Turns raw touch events into an ordered stream of [Piece]s, one at a time.
 *
 * Touches are queued in arrival order. Only one piece is handed out at a time: after a piece
 * is returned, nothing more comes out until the caller reports [done] or [cancelled].
 */
class Finger {

    data class Point(val x: Float, val y: Float)

    /** What happens next. [Move.through] holds the points reached since the last piece. */
    sealed interface Piece {
        /** A finger went down here. */
        data class Down(val at: Point) : Piece

        /** A finger moved from [from] through [through]; [up] is true if it was lifted at the end. */
        data class Move(
            val from: Point,
            val through: List<Point>,
            val up: Boolean,
        ) : Piece

        /** A long press here. */
        data class LongPress(val at: Point) : Piece
    }

    private class Touch(start: Point, val long: Boolean) {
        var at: Point = start
        var started = false
        // A long press is complete on arrival, so it starts out lifted.
        var lifted = long
        var gone = false
        val moves = mutableListOf<Point>()
    }

    private val touches = ArrayDeque<Touch>()
    private var out = false

    /** Whether the newest finger is still on the canvas. */
    val down: Boolean get() = touches.lastOrNull()?.lifted == false

    /** True while a piece is out or touches are still queued. */
    val busy: Boolean get() = out || touches.isNotEmpty()

    /**
     * Latest position of the newest finger, or null once it is lifted or nothing is queued.
     */
    val at: Point? get() = touches.lastOrNull()?.takeUnless { it.lifted }?.let { it.moves.lastOrNull() ?: it.at }

    /** A finger went down; any still-open earlier touch is treated as lifted. */
    fun press(x: Float, y: Float): Piece? {
        liftOpen()
        touches.add(Touch(Point(x, y), long = false))
        return next()
    }

    /** The newest finger moved; ignored when no finger is down. */
    fun move(x: Float, y: Float): Piece? {
        val t = touches.lastOrNull()
        if (t == null || t.lifted) return null
        // Points of a dropped touch are discarded, but its lift is still recorded so next() can
        // remove it.
        if (!t.gone) t.moves.add(Point(x, y))
        return next()
    }

    /** The newest finger was lifted at this point; ignored when no finger is down. */
    fun lift(x: Float, y: Float): Piece? {
        val t = touches.lastOrNull()
        if (t == null || t.lifted) return null
        if (!t.gone) t.moves.add(Point(x, y))
        t.lifted = true
        return next()
    }

    /** A long press; any still-open earlier touch is treated as lifted. */
    fun longPress(x: Float, y: Float): Piece? {
        liftOpen()
        touches.add(Touch(Point(x, y), long = true))
        return next()
    }

    /** The caller has handled the last piece. */
    fun done(): Piece? {
        out = false
        return next()
    }

    /** The caller rejected the last piece; the rest of the oldest started touch is dropped. */
    fun cancelled(): Piece? {
        out = false
        val t = touches.firstOrNull()
        if (t?.started == true) {
            // A finished touch is removed outright; one still down stays queued as gone to swallow
            // its remaining events.
            if (t.lifted) touches.removeFirst() else {
                t.gone = true
                t.moves.clear()
            }
        }
        return next()
    }

    private fun liftOpen() {
        val t = touches.lastOrNull()
        if (t == null || t.lifted) return
        t.lifted = true
    }

    private fun next(): Piece? {
        if (out) return null
        var t = touches.firstOrNull() ?: return null
        // Skip dropped touches that have finished; wait on one still down.
        while (t.gone) {
            // A dropped touch still down blocks the whole queue until it is lifted.
            if (!t.lifted) return null
            touches.removeFirst()
            t = touches.firstOrNull() ?: return null
        }
        val piece = when {
            // A long press becomes one piece and leaves the queue at once, so it never yields Down
            // or Move.
            t.long -> Piece.LongPress(t.at).also { touches.removeFirst() }
            !t.started -> Piece.Down(t.at).also { t.started = true }
            t.moves.isNotEmpty() || t.lifted -> {
                // A lift with no new points still yields a move, e.g. Move(at, [at], up = true),
                // so the caller sees the finger come up.
                val through = t.moves.toList().ifEmpty { listOf(t.at) }
                Piece.Move(t.at, through, t.lifted).also {
                    // The next move starts where this one ended.
                    t.at = through.last()
                    t.moves.clear()
                    if (t.lifted) touches.removeFirst()
                }
            }
            else -> return null
        }
        // Holds back every later piece until done or cancelled.
        out = true
        return piece
    }
}
