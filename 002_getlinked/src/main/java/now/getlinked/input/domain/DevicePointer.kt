package now.getlinked.input.domain

/**
 * The pointer as one device steers it, in [width] by [height] pixels.
 *
 * A remote sends movement *deltas*, so movement accumulates into a position the size of the
 * receiving machine's display, clamped to it.
 */
internal class DevicePointer(width: Int, height: Int) {

    var x = 0f; private set
    var y = 0f; private set

    /**
     * Width and height of at least 1 keep maxX and maxY at 0 or more, so the clamps in move always
     * have a valid range.
     */
    var width = width.coerceAtLeast(1); private set
    var height = height.coerceAtLeast(1); private set

    /** The edge the pointer came in through, until it has travelled off screen far enough to leave. */
    var home: ScreenEdge? = null; private set

    /** Travel accumulated against the wall, since the last edge was crossed. */
    private var push = 0f

    /**
     * The pointer comes in through [edge], [at] of the way along it (0..1), and [move] judges
     * leaving against that edge from here on.
     */
    fun enter(edge: ScreenEdge, at: Double) {
        home = edge
        // Entering clears any push from before, so leaving needs a full EXIT_PUSH again.
        push = 0f
        val along = at.coerceIn(0.0, 1.0).toFloat()
        x = when (edge) {
            ScreenEdge.Left -> 0f
            ScreenEdge.Right -> maxX
            else -> along * maxX
        }
        y = when (edge) {
            ScreenEdge.Top -> 0f
            ScreenEdge.Bottom -> maxY
            else -> along * maxY
        }
    }

    /** Place the pointer at a fraction of the screen. */
    fun place(fx: Float, fy: Float) {
        push = 0f
        x = fx.coerceIn(0f, 1f) * maxX
        y = fy.coerceIn(0f, 1f) * maxY
    }

    /**
     * The receiving machine's resolution changed.
     *
     * The place as a fraction of the screen is what is kept, so the pointer is never left
     * off a screen that shrank.
     */
    fun resize(width: Int, height: Int) {
        // A 1-pixel screen has maxX 0, which falls back to 0f instead of dividing by zero.
        val fx = if (maxX > 0) x / maxX else 0f
        val fy = if (maxY > 0) y / maxY else 0f
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        x = fx * maxX
        y = fy * maxY
    }

    /**
     * Apply a movement and say whether it carries the pointer off the screen it came in on.
     *
     * A return means it wants across, and the [InputMessages.Crossing] says where: the edge it
     * came in through, and how far along. [canLeave] means there is anywhere *to* go: without
     * it the edge is just a wall, and pushing on it builds up nothing.
     */
    fun move(dx: Float, dy: Float, canLeave: Boolean = true): InputMessages.Crossing? {
        val wantX = x + dx
        val wantY = y + dy
        x = wantX.coerceIn(0f, maxX)
        y = wantY.coerceIn(0f, maxY)

        val edge = home ?: return null
        val beyond = when (edge) {
            // This measures how far the unclamped move would have gone past the home edge, not the
            // clamped position.
            ScreenEdge.Left -> -wantX
            ScreenEdge.Right -> wantX - maxX
            ScreenEdge.Top -> -wantY
            ScreenEdge.Bottom -> wantY - maxY
        }
        // Push only sums consecutive overshoots; any move that stays inside resets it. From Left
        // at x 0, deltas -10, -10, -10 reach 10, 20, 30, so the third crosses.
        push = if (beyond > 0f && canLeave) push + beyond else 0f
        if (push < EXIT_PUSH) return null

        push = 0f
        // The fraction is taken after clamping, so it stays within 0..1.
        val at = if (edge.vertical) y / maxY else x / maxX
        return InputMessages.Crossing(edge, at.toDouble())
    }

    private val maxX get() = (width - 1).toFloat()

    private val maxY get() = (height - 1).toFloat()

    companion object {
        /** Travel pressed against the wall, before a movement is read as wanting out. */
        const val EXIT_PUSH = 24f
    }
}
