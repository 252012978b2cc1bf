package now.getlinked.input.domain

import kotlin.math.abs
import kotlin.math.hypot

/**
 * Interprets touch frames into input events for the picture, including a local zoom that is
 * applied on the device itself.
 *
 * It is stateful because gestures only exist over time: a tap is a down followed quickly by an up,
 * a swipe is movement before lifting. The [mode] decides how the fingers are read.
 */
class PointerGestures(
    mode: InputMode,
    private val density: Float,
    width: Float,
    height: Float,
) {
    /**
     * Only switchTo changes this, and it cancels first so no button is left held.
     */
    var mode: InputMode = mode
        private set

    /**
     * At least one, so the divisions by width and height stay finite.
     */
    private var width = width.coerceAtLeast(1f)
    private var height = height.coerceAtLeast(1f)

    /** The local zoom, if any. */
    var zoom: LocalZoom? = null

    /** Client width in points that finger travel maps onto; null maps one dp to one point. */
    private var targetWidthPoints: Float? = null

    /** Pointer speed multiplier, at least 0.1; 1.0 is neutral. */
    var speed: Float = 1f
        set(value) { field = value.coerceAtLeast(0.1f) }

    /** Whether the pending two-finger tap right-clicks once it resolves. */
    private var twoTapRightClicks = false

    /**
     * When a two-finger tap on a zoomed page was made; it waits for a possible second one before
     * it resolves.
     */
    private var pendingTwoTapAt: Long? = null

    /** When a light trackpad tap was lifted, waiting to become a click. */
    private var pendingClickAt: Long? = null

    private var state: State = State.Idle

    fun resize(width: Float, height: Float) {
        this.width = width.coerceAtLeast(1f)
        this.height = height.coerceAtLeast(1f)
    }

    /**
     * Targets the high-DPI mode at a client width in points; null goes back to 1:1 with the cursor.
     */
    fun target(widthPoints: Float?) {
        // A width of zero or below is treated as null.
        targetWidthPoints = widthPoints?.takeIf { it > 0f }
    }

    /**
     * True when something holds a state that needs the clock to end it — a press still undecided,
     * a tap-drag candidate, or a pending tap.
     */
    val wantsTick get() =
        state is State.Pending || (state as? State.Sliding)?.tapDrag == true ||
            pendingClickAt != null || pendingTwoTapAt != null

    fun next(frame: TouchFrame): List<InputEvent> =
        when (mode) {
            InputMode.Mouse -> mouse(frame)
            InputMode.Trackpad -> trackpad(frame)
        }

    /**
     * Resolves what the clock decides by itself: a long press in the Mouse becoming a right-click,
     * a held tap-drag in the Trackpad becoming a drag, and pending taps.
     */
    fun tick(timeMs: Long): List<InputEvent> {
        val s = state

        if (s is State.Pending && mode == InputMode.Mouse &&
            timeMs >= s.downAt + LONG_PRESS_MS
        ) {
            // After this, every frame is ignored until all fingers lift, so the lift adds no
            // click.
            state = State.Over
            return rightClick
        }

        (state as? State.Sliding)?.let { sliding ->
            if (mode == InputMode.Trackpad && sliding.tapDrag &&
                timeMs >= sliding.downAt + HOLD_MS
            ) {
                state = State.Dragging(sliding.last, timeMs)
                return listOf(InputEvent.Press(MouseButton.Primary))
            }
        }

        // This is reached only when neither branch above fired; if one did, any due taps wait for
        // a later tick or frame.
        return dueClick(timeMs) + dueTwoTap(timeMs)
    }

    /**
     * Ends any gesture in progress. Returns the release of the primary button if a drag was
     * holding it.
     */
    fun cancel(): List<InputEvent> {
        // Read before the state is overwritten.
        val held = state is State.Dragging
        // Over rather than Idle while a gesture is in progress, so fingers still down are ignored
        // until they all lift. Idle means no finger is down, so it stays Idle.
        state = if (state == State.Idle) State.Idle else State.Over
        pendingClickAt = null
        pendingTwoTapAt = null
        return if (held) listOf(InputEvent.Release(MouseButton.Primary)) else emptyList()
    }

    /**
     * Changes interpretation without leaving a button held: the current gesture is cancelled first.
     */
    fun switchTo(mode: InputMode): List<InputEvent> {
        val events = cancel()
        this.mode = mode
        return events
    }

    private fun mouse(frame: TouchFrame): List<InputEvent> {
        val points = frame.points

        if (points.isEmpty()) return mouseLifted(frame.timeMs)

        return when (val s = state) {
            State.Idle -> {
                val first = points.first()
                if (offPicture(first)) {
                    // An edge strip, the letterbox: it never moves the cursor. A finger may open
                    // there to zoom (see [State.OffPicture]).
                    state = State.OffPicture(frame.timeMs)
                    emptyList()
                } else {
                    // The cursor jumps to the finger at once, before it is known whether this is a
                    // tap, drag or long press.
                    state = State.Pending(first, frame.timeMs, first)
                    listOf(place(first))
                }
            }

            is State.OffPicture ->
                if (points.size >= 2) {
                    // The pair keeps the first finger's downAt, so the two-finger tap window
                    // counts from the first touch.
                    state = twoFingers(points, s.downAt)
                    emptyList()
                } else {
                    emptyList()
                }

            is State.Pending ->
                when {
                    // A second finger turns the tap into a two-finger gesture — it never was a click.
                    points.size >= 2 -> {
                        state = twoFingers(points, s.downAt)
                        emptyList()
                    }

                    // This slop is in raw pixels, unlike the density-scaled 8 dp of the Trackpad.
                    hypot(
                        (points.first().x - s.start.x).toDouble(),
                        (points.first().y - s.start.y).toDouble(),
                    ).toFloat() > MOUSE_SLOP_PX -> {
                        state = State.Dragging(points.first(), frame.timeMs)
                        // The press lands where the finger first touched, not where it left the
                        // slop, and then follows to the current point.
                        listOf(
                            place(s.start),
                            InputEvent.Press(MouseButton.Primary),
                            place(points.first()),
                        )
                    }

                    // Keeping the finger on past the long press becomes a right-click.
                    frame.timeMs >= s.downAt + LONG_PRESS_MS -> {
                        state = State.Over
                        rightClick
                    }

                    else -> {
                        // [last] is kept so the lift clicks at the latest position, which is
                        // within the slop of [start].
                        state = s.copy(last = points.first())
                        emptyList()
                    }
                }

            is State.Dragging -> {
                state = State.Dragging(points.first(), frame.timeMs)
                listOf(place(points.first()))
            }

            is State.Scrolling -> scrolled(s, points)

            is State.Pinching -> pinched(s, points)

            else -> emptyList()
        }
    }

    private fun twoFingers(points: List<TouchPoint>, downAt: Long): State {
        val center = centroid(points)
        // Without the local zoom the pair goes straight to scrolling; with it, the spread is kept
        // so that a pinch can be told apart.
        return State.Scrolling(
            last = center,
            downAt = downAt,
            start = center,
            scrolling = zoom == null,
            startSpan = if (zoom == null) 0f else span(points),
        )
    }

    private fun mouseLifted(timeMs: Long): List<InputEvent> {
        val was = state
        // The state is reset before the old one is read, so every lift ends the gesture even when
        // it emits nothing.
        state = State.Idle

        return when (was) {
            is State.Pending ->
                when {
                    // Held past the long press: a right-click.
                    timeMs >= was.downAt + LONG_PRESS_MS -> rightClick
                    else -> listOf(place(was.last)) + click
                }

            is State.Dragging -> listOf(place(was.last), InputEvent.Release(MouseButton.Primary))

            // A light two-finger tap gives no right-click in the Mouse; it may reset the zoom.
            is State.Scrolling ->
                if (!was.scrolling && timeMs - was.downAt <= TAP_MS) {
                    twoFingerTap(timeMs, rightClicks = false)
                } else {
                    emptyList()
                }

            else -> emptyList()
        }
    }

    /**
     * A two-finger tap. When the page is zoomed in, two of them within [TAP_DRAG_MS] reset the
     * zoom, so the right-click of a single tap waits until a second one can no longer come.
     */
    private fun twoFingerTap(timeMs: Long, rightClicks: Boolean): List<InputEvent> {
        val zoom = zoom
        // This is true for any scale above one, and also for a NaN scale.
        if (zoom != null && !(zoom.scale <= 1f)) {
            val previous = pendingTwoTapAt
            // The gap is measured from one lift to the next, inclusive. For example, lifts at 1000
            // and 1250 reset the zoom, while a second lift at 1300 starts a new pending tap.
            return if (previous != null && timeMs - previous <= TAP_DRAG_MS) {
                pendingTwoTapAt = null
                zoom.reset()
                emptyList()
            } else {
                // Hold the right-click back until a second tap can no longer arrive.
                pendingTwoTapAt = timeMs
                // The Mouse passes false here, so a pending tap from it resolves to nothing.
                twoTapRightClicks = rightClicks
                emptyList()
            }
        }

        pendingTwoTapAt = null
        return if (rightClicks) rightClick else emptyList()
    }

    /** Resolves a two-finger tap that was not followed by another: the right-click, if it had one. */
    private fun dueTwoTap(timeMs: Long): List<InputEvent> {
        val at = pendingTwoTapAt ?: return emptyList()
        // This resolves at exactly at + TAP_DRAG_MS and later.
        if (timeMs < at + TAP_DRAG_MS) return emptyList()

        pendingTwoTapAt = null
        return if (twoTapRightClicks) rightClick else emptyList()
    }

    private fun trackpad(frame: TouchFrame): List<InputEvent> {
        val points = frame.points

        if (points.isEmpty()) return trackpadLifted(frame.timeMs)

        // Whatever was waiting on the clock is resolved first: a pending click, a pending
        // two-finger tap.
        val due = dueClick(frame.timeMs) + dueTwoTap(frame.timeMs)

        val out = when (val s = state) {
            State.Idle -> {
                state = when {
                    points.size >= 3 -> State.Swiping(centroid(points))

                    points.size >= 2 -> {
                        val center = centroid(points)
                        State.Scrolling(
                            last = center,
                            downAt = frame.timeMs,
                            start = center,
                            scrolling = false,
                            startSpan = span(points),
                        )
                    }

                    else -> {
                        // A touch right after a tap is a tap-drag candidate.
                        val tapDrag = pendingClickAt != null
                        // The candidate now owes the earlier click. It is paid on lift or on a
                        // second finger, but if the touch turns into a drag only the Press is sent
                        // and no separate click is emitted.
                        pendingClickAt = null
                        State.Sliding(
                            points.first(), frame.timeMs, points.first(), frame.timeMs,
                            tapDrag = tapDrag,
                        )
                    }
                }
                emptyList()
            }

            is State.Swiping -> swiped(s, points)

            is State.Pinching -> pinched(s, points)

            is State.Sliding -> slid(s, points, frame.timeMs)

            is State.Dragging -> {
                // The held button follows the finger in relative moves.
                val out = moveBy(s.last, points.first(), s.lastAt, frame.timeMs)
                // This is updated after moveBy so that the move measures from the previous point
                // and time.
                state = State.Dragging(points.first(), frame.timeMs)
                out
            }

            is State.Scrolling -> scrolled(s, points)

            else -> emptyList()
        }

        // Clicks that have come due come before this frame's events, so a pending click precedes
        // any move.
        return due + out
    }

    private fun swiped(s: State.Swiping, points: List<TouchPoint>): List<InputEvent> {
        // With fewer than three fingers the swipe waits, and the state is kept.
        if (points.size < 3) return emptyList()

        // The vertical travel of the fingers decides the direction.
        val dy = centroid(points).y - s.start.y
        // For example, at density 2.75 the fingers must travel more than 110 px.
        val lift = SWIPE_DP * density
        if (abs(dy) <= lift) return emptyList()

        // One swipe per gesture: the rest is ignored until the fingers lift.
        state = State.Over
        return listOf(
            InputEvent.Gesture(
                if (dy < 0f) GestureKind.SwipeUp else GestureKind.SwipeDown,
                value = 1f,
            ),
        )
    }

    private fun pinched(s: State.Pinching, points: List<TouchPoint>): List<InputEvent> {
        if (points.size < 2) return emptyList()

        val span = span(points)
        val ratio = span / s.last

        val zoom = zoom

        return if (zoom != null) {
            // The local zoom reacts to smaller steps than a pinch sent to the client.
            if (abs(ratio - 1f) < LOCAL_PINCH_STEP) return emptyList()
            state = State.Pinching(span)

            // The zoom opens or closes on where the fingers are.
            val center = centroid(points)
            zoom.pinch(center.x / width, center.y / height, ratio)
            emptyList()
        } else {
            // For example, with a last applied span of 200 px, 209 px (4.5%) sends nothing, while
            // 211 px sends 1.055 and becomes the new base.
            if (abs(ratio - 1f) < PINCH_STEP) return emptyList()
            state = State.Pinching(span)
            listOf(InputEvent.Gesture(GestureKind.Pinch, ratio))
        }
    }

    private fun slid(s: State.Sliding, points: List<TouchPoint>, timeMs: Long): List<InputEvent> =
        when {
            // A second finger turns the slide into a two-finger gesture.
            points.size >= 2 -> {
                // [downAt] carries over from the first finger, so a two-finger tap must finish
                // within TAP_MS of the first touch.
                val center = centroid(points)
                state = State.Scrolling(
                    center, s.downAt, center, scrolling = false, startSpan = span(points),
                )
                // A tap-drag that never became a drag still owes its click.
                if (s.tapDrag) click else emptyList()
            }

            // Still inside the slop: no movement yet.
            !s.moved && hypot(
                (points.first().x - s.start.x).toDouble(),
                (points.first().y - s.start.y).toDouble(),
            ).toFloat() <= TRACKPAD_SLOP_DP * density -> {
                // The hold is also checked here, so a frame can start the drag even if tick never
                // ran.
                if (s.tapDrag && timeMs >= s.downAt + HOLD_MS) {
                    // Holding the second tap is a drag.
                    state = State.Dragging(points.first(), timeMs)
                    listOf(InputEvent.Press(MouseButton.Primary)) +
                        moveBy(s.last, points.first(), s.lastAt, timeMs)
                } else {
                    state = s.copy(last = points.first(), lastAt = timeMs)
                    emptyList()
                }
            }

            s.tapDrag -> {
                state = State.Dragging(points.first(), timeMs)
                // The button goes down before the first movement.
                listOf(InputEvent.Press(MouseButton.Primary)) +
                    moveBy(s.last, points.first(), s.lastAt, timeMs)
            }

            else -> {
                state = s.copy(last = points.first(), lastAt = timeMs, moved = true)
                moveBy(s.last, points.first(), s.lastAt, timeMs)
            }
        }

    private fun trackpadLifted(timeMs: Long): List<InputEvent> {
        val was = state
        state = State.Idle

        return when (was) {
            is State.Sliding ->
                when {
                    // The second tap of a tap-drag that never dragged: a quick one makes a double
                    // click, a slower one a single click.
                    was.tapDrag ->
                        if (timeMs - was.downAt <= TAP_MS) click + click else click

                    // A one-finger touch that left the slop or was held longer than TAP_MS clicks
                    // nothing on lift.
                    was.moved || timeMs - was.downAt > TAP_MS -> emptyList()
                    else -> {
                        // A light tap is a click — but not yet: it may start a tap-drag.
                        pendingClickAt = timeMs
                        emptyList()
                    }
                }

            is State.Dragging -> listOf(InputEvent.Release(MouseButton.Primary))

            // A light two-finger tap is a right-click in the Trackpad.
            is State.Scrolling ->
                if (!was.scrolling && timeMs - was.downAt <= TAP_MS) {
                    twoFingerTap(timeMs, rightClicks = true)
                } else {
                    emptyList()
                }

            // Anything else just ends with the lift.
            else -> emptyList()
        }
    }

    private fun scrolled(s: State.Scrolling, points: List<TouchPoint>): List<InputEvent> {
        // A third finger turns a pair that has not started scrolling into a three-finger swipe.
        if (points.size >= 3 && !s.scrolling) {
            state = State.Swiping(centroid(points))
            return emptyList()
        }
        if (points.size < 2) return emptyList()

        val center = centroid(points)

        // Until the pair commits to scrolling, it may still turn into a pinch.
        if (!s.scrolling) {
            val span = span(points)
            // A zero startSpan means no pinch is looked for, and it also keeps the division below
            // from dividing by zero.
            if (s.startSpan > 0f &&
                abs(span / s.startSpan - 1f) > PINCH_START
            ) {
                state = State.Pinching(span)
                val zoom = zoom
                return if (zoom != null) {
                    // The first step is measured against the starting spread, and later steps
                    // against Pinching.last.
                    zoom.pinch(center.x / width, center.y / height, span / s.startSpan)
                    emptyList()
                } else {
                    listOf(InputEvent.Gesture(GestureKind.Pinch, span / s.startSpan))
                }
            }

            // Still inside the dead zone: no scroll yet.
            if (hypot(
                    (center.x - s.start.x).toDouble(),
                    (center.y - s.start.y).toDouble(),
                ).toFloat() <= 8f * density
            ) {
                state = s.copy(last = center)
                return emptyList()
            }

            state = s.copy(last = center, scrolling = true)
            // This scrolls from the previous frame's centre, which is updated through the dead
            // zone, so only the movement since the last frame is scrolled, not all the travel from
            // [start].
            return scrollBy(s.last, center) ?: emptyList()
        }

        // Under a pixel the state keeps the old [last], so slow movement adds up until it reaches
        // a pixel. Scroll truncates toward zero, so 1.9 px scrolls 1 and the rest is dropped once
        // [last] moves on.
        val out = scrollBy(s.last, center) ?: return emptyList()
        state = s.copy(last = center)
        return out
    }

    /**
     * Translates a finger's movement into a scroll; null when it moved less than a pixel. On a
     * zoomed page in the Mouse the same movement pans the zoom instead.
     */
    private fun scrollBy(from: TouchPoint, to: TouchPoint): List<InputEvent>? {
        val dx = to.x - from.x
        val dy = to.y - from.y
        if (hypot(dx.toDouble(), dy.toDouble()).toFloat() < 1f) return null

        val zoom = zoom
        // Only the Mouse pans the zoom; the Trackpad always scrolls the client.
        if (mode == InputMode.Mouse && zoom != null && zoom.scale > 1f) {
            zoom.pan(dx / width, dy / height)
            return emptyList()
        }

        return listOf(InputEvent.Scroll(dx.toInt().toFloat(), dy.toInt().toFloat()))
    }

    /**
     * Resolves the pending light tap into a click once a tap-drag can no longer begin.
     */
    private fun dueClick(timeMs: Long): List<InputEvent> {
        val at = pendingClickAt ?: return emptyList()
        // The click is due at exactly at + TAP_DRAG_MS and later.
        if (timeMs < at + TAP_DRAG_MS) return emptyList()

        pendingClickAt = null
        return click
    }

    /**
     * Converts a finger's travel in physical pixels into pointer travel in client points,
     * accelerated by how fast the finger moved and scaled by [speed].
     */
    private fun moveBy(from: TouchPoint, to: TouchPoint, fromAt: Long, at: Long): List<InputEvent> {
        val dxPx = to.x - from.x
        val dyPx = to.y - from.y

        // A zero gap between frames counts as 1 ms so the speed stays finite. For example, 30 px
        // at density 3 is 10 dp; over 5 ms that is 2 dp/ms, and 1 + 1.5 × 2 = 4 hits MAX_GAIN.
        // Moving 3 dp in 10 ms gives 0.3 dp/ms and a gain of 1.45, which is then multiplied by
        // [speed].
        val dt = (at - fromAt).coerceAtLeast(1).toFloat()
        val speed = hypot((dxPx / density).toDouble(), (dyPx / density).toDouble()).toFloat() / dt
        val gain = (BASE_GAIN + ACCELERATION * speed).coerceAtMost(MAX_GAIN) * this.speed

        // Without a target width, one dp of finger travel is one point.
        val targetWidthPoints = targetWidthPoints
        val viewportPoints = if (targetWidthPoints != null) {
            targetWidthPoints / width
        } else {
            1f / density
        }

        // The local zoom's shown width scales the ratio; without a zoom it stays as is.
        val shownWidth = zoom?.shownWidth ?: 1f

        // For example, with no target at density 2 this is 0.5 points per pixel, and a zoom
        // showing half the picture (shownWidth 0.5) raises it to 1. With a target of 1440 points
        // over 1080 px it is about 1.33 before the zoom.
        val pointsPerPixel = viewportPoints / shownWidth
        return listOf(InputEvent.Move(dxPx * pointsPerPixel * gain, dyPx * pointsPerPixel * gain))
    }

    /**
     * Only the first two points count; any further finger is ignored.
     */
    private fun span(points: List<TouchPoint>): Float =
        hypot((points[1].x - points[0].x).toDouble(), (points[1].y - points[0].y).toDouble())
            .toFloat()

    /**
     * With three fingers this is still the midpoint of the first two.
     */
    private fun centroid(points: List<TouchPoint>): TouchPoint =
        TouchPoint((points[0].x + points[1].x) / 2, (points[0].y + points[1].y) / 2)

    /**
     * True when, under the local zoom, the point falls outside the picture — in a letterbox strip.
     */
    private fun offPicture(point: TouchPoint): Boolean {
        val zoom = zoom ?: return false
        // A null from toPicture counts as on the picture.
        val (x, y) = zoom.toPicture(point.x / width, point.y / height) ?: return false
        return x !in 0f..1f || y !in 0f..1f
    }

    /**
     * Converts the finger position (viewport fraction) into a position on the picture for the
     * client, through the local zoom when there is one. Both are clamped to the picture.
     */
    private fun place(point: TouchPoint): InputEvent.Place {
        // This is clamped before the zoom mapping and again after it, since the mapping may land
        // outside 0..1.
        val viewX = (point.x / width).coerceIn(0f, 1f)
        val viewY = (point.y / height).coerceIn(0f, 1f)

        // Without a zoom the mapping is the identity.
        val (x, y) = zoom?.toPicture(viewX, viewY) ?: (viewX to viewY)

        return InputEvent.Place(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f))
    }

    private sealed interface State {
        /** Rests until the next finger. */
        data object Idle : State

        /** The finger opened on the black strip, and is still there: it never moves the cursor. */
        data class OffPicture(val downAt: Long) : State

        data class Pending(
            val start: TouchPoint,
            val downAt: Long,
            val last: TouchPoint,
        ) : State

        data class Sliding(
            val start: TouchPoint,
            val downAt: Long,
            val last: TouchPoint,
            // when [last] was seen; the gain depends on the speed, not only the gap.
            val lastAt: Long,
            // the touch came right after a tap: a tap-drag candidate.
            val tapDrag: Boolean = false,
            // whether the finger has left the slop since it touched.
            val moved: Boolean = false,
        ) : State

        data class Dragging(val last: TouchPoint, val lastAt: Long) : State

        data class Scrolling(
            val last: TouchPoint,
            val downAt: Long,
            // where the pair began
            val start: TouchPoint,
            // whether the pair has committed to scrolling
            val scrolling: Boolean,
            // The fingers' spread when the pair was recognised — the base of the pinch decision.
            // Zero when no pinch is looked for.
            val startSpan: Float = 0f,
        ) : State

        /** The span at the last applied pinch step; the next ratio is measured from it. */
        data class Pinching(val last: Float) : State

        data class Swiping(val start: TouchPoint) : State

        /**
         * The gesture is resolved, and frames are ignored until all fingers lift, which returns
         * the state to Idle.
         */
        data object Over : State
    }

    companion object {
        /** How far a finger may move in the Mouse and still be a tap, in pixels. */
        const val MOUSE_SLOP_PX = 12f

        /** Equivalent in dp to the [MOUSE_SLOP_PX] for the trackpad. */
        const val TRACKPAD_SLOP_DP = 8f

        /** Up to here a touch is a tap; beyond it, a hold. */
        const val TAP_MS = 200L

        /** How long a tap waits for a following touch before it resolves. */
        const val TAP_DRAG_MS = 280L

        /** How long the second tap needs to hold to turn it into a drag. */
        const val HOLD_MS = 200L

        /** The hold time in the Mouse for a press to become a right-click. */
        const val LONG_PRESS_MS = 500L

        /**
         * Trackpad acceleration: a slow finger gets a gain near one, a fast one up to
         * [MAX_GAIN].
         */
        const val BASE_GAIN = 1f
        const val ACCELERATION = 1.5f
        const val MAX_GAIN = 4f

        /** Minimum change in spread (10%) for a two-finger pair to become a pinch. */
        const val PINCH_START = 0.1f

        /** Minimum ratio (5%) between pinch steps sent to the client. */
        const val PINCH_STEP = 0.05f

        /** Minimum ratio (1%) between steps of the local zoom. */
        const val LOCAL_PINCH_STEP = 0.01f

        /** How far three fingers must travel vertically before they are a swipe, in dp. */
        const val SWIPE_DP = 40f

        private val click: List<InputEvent> =
            listOf(InputEvent.Press(MouseButton.Primary), InputEvent.Release(MouseButton.Primary))

        private val rightClick: List<InputEvent> =
            listOf(InputEvent.Press(MouseButton.Secondary), InputEvent.Release(MouseButton.Secondary))
    }
}
