package now.getlinked.mac.input.adapters

import kotlin.math.abs
import kotlin.math.min
import now.getlinked.input.domain.GestureKind
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.MacKeys
import now.getlinked.input.domain.MacSystemKey
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.RelativePointer

/**
 * Turns each input event into the low-level events to post. Held buttons, the last pointer point
 * and the modifier state carry over between calls, so events must arrive in order. clock gives
 * milliseconds.
 */
class PointerPlan(private val clock: () -> Long) {

    fun plan(event: InputEvent, target: PointRect, cursor: Pair<Double, Double>): List<Planned> {
        // Every event counts as activity, even one that plans nothing, so stale() measures silence
        // from here.
        lastEventAt = clock()
        return planned(event, target, cursor)
    }

    /**
     * Releases the buttons still held once no event has arrived for STALE_MS,
     * so a button whose release never came does not stay down.
     */
    fun stale(): List<Planned> {
        if (held.isEmpty()) return emptyList()
        if (clock() - lastEventAt < STALE_MS) return emptyList()
        return releaseButtons()
    }

    /**
     * Place gives fractions of the target. For x = 0.5, width 200 and target.x 100, the point is
     * 200, clamped in at().
     */
    private fun planned(event: InputEvent, target: PointRect, cursor: Pair<Double, Double>): List<Planned> = when (event) {
        is InputEvent.Place -> at(
            target.x + event.x.toDouble() * target.width,
            target.y + event.y.toDouble() * target.height,
            target
        )

        is InputEvent.Move -> {
            // A warp lands a beat after it is asked for, so the cursor read just after
            // one may still show the old position. Within FOLLOW_MS of the last move,
            // build on our own last point; otherwise on the cursor, or the centre of
            // the target when the cursor is outside it.
            val from = last?.takeIf { clock() - lastMovedAt <= FOLLOW_MS && inside(it, target) }
                ?: cursor.takeIf { inside(it, target) }
                ?: (target.x + target.width / 2.0) to (target.y + target.height / 2.0)

            // The step works relative to the target's origin. The result is shifted back on the
            // next line but one.
            val (x, y) = RelativePointer.step(
                from.first - target.x,
                from.second - target.y,
                event.dx.toDouble(),
                event.dy.toDouble(),
                target.width.toDouble(),
                target.height.toDouble()
            )
            // Set after the step, so a move within FOLLOW_MS starts from the point just planned.
            lastMovedAt = clock()
            at(target.x + x, target.y + y, target)
        }

        is InputEvent.Press -> press(event.button, point(target, cursor))
        is InputEvent.Release -> release(event.button, point(target, cursor))

        is InputEvent.Scroll -> {
            // toInt drops any fraction, so a delta of 0.9 scrolls nothing.
            val (x, y) = point(target, cursor)
            listOf(
                Planned(
                    SCROLL_WHEEL,
                    x,
                    y,
                    flags = modifiers,
                    scrollDy = event.dy.toInt(),
                    scrollDx = event.dx.toInt()
                )
            )
        }

        is InputEvent.Key -> key(event)
        is InputEvent.MacKeystroke -> macKey(event)
        is InputEvent.MacSystem -> system(event)
        is InputEvent.Gesture -> gesture(event)
    }

    /**
     * A key already given as a macOS key code, passed on with its flags as they are.
     * Modifier keys also update which modifiers the Mac is holding.
     */
    private fun macKey(event: InputEvent.MacKeystroke): List<Planned> {
        if (event.code in MAC_MODIFIER_CODES) {
            if (event.down) macDown.add(event.code) else macDown.remove(event.code)
            // Only the modifier bits of the event's flags are kept. Once no Mac modifier is down,
            // macHeld is 0 whatever the flags said.
            macHeld = if (macDown.isEmpty()) 0L else event.flags and MODIFIER_FLAGS
            modifiers = event.flags and MODIFIER_FLAGS
        }

        return listOf(
            Planned(
                if (event.down) KEY_DOWN else KEY_UP,
                0.0,
                0.0,
                keyCode = event.code,
                flags = event.flags
            )
        )
    }

    private fun system(event: InputEvent.MacSystem): List<Planned> {
        // Media and brightness keys go as system-defined events, pressed and
        // released. The other system keys go as keyboard shortcuts.
        val nx = when (event.key) {
            MacSystemKey.VolumeUp -> NX_SOUND_UP
            MacSystemKey.VolumeDown -> NX_SOUND_DOWN
            MacSystemKey.BrightnessUp -> NX_BRIGHTNESS_UP
            MacSystemKey.BrightnessDown -> NX_BRIGHTNESS_DOWN
            MacSystemKey.Mute -> NX_MUTE
            MacSystemKey.PlayPause -> NX_PLAY
            MacSystemKey.FastForward -> NX_NEXT
            MacSystemKey.Rewind -> NX_PREVIOUS
            else -> null
        }
        if (nx != null) {
            return listOf(
                Planned(SYSTEM_DEFINED, 0.0, 0.0, flags = event.flags, systemKey = nx, keyDown = true),
                Planned(SYSTEM_DEFINED, 0.0, 0.0, flags = event.flags, systemKey = nx, keyDown = false)
            )
        }

        // Going by the modifier table below, bit 18 is Control and bit 20 is Command. Mission
        // Control is Control with the up arrow. The fallback is Control, Command and Q.
        val (code, flags) = when (event.key) {
            MacSystemKey.MissionControl -> UP_ARROW to (1L shl 18)
            MacSystemKey.Spotlight -> SPACE to (1L shl 20)
            MacSystemKey.Dictation -> DICTATION to 0L
            MacSystemKey.Focus -> FOCUS to 0L
            else -> LOCK_Q to ((1L shl 20) or (1L shl 18))
        }

        // The event's own flags are added to the shortcut's flags.
        return listOf(
            Planned(KEY_DOWN, 0.0, 0.0, keyCode = code, flags = flags or event.flags),
            Planned(KEY_UP, 0.0, 0.0, keyCode = code, flags = flags or event.flags)
        )
    }

    private fun gesture(event: InputEvent.Gesture): List<Planned> {
        // A gesture is sent as the keyboard shortcut that has the same effect.
        val (code, flags) = when (event.kind) {
            // A pinch value of 1 or more zooms in; anything less zooms out.
            GestureKind.Pinch -> (if (event.value >= 1f) ZOOM_IN else ZOOM_OUT) to (1L shl 20)
            GestureKind.SwipeUp -> UP_ARROW to (1L shl 18)
            GestureKind.SwipeDown -> DOWN_ARROW to (1L shl 18)
        }

        return listOf(
            Planned(KEY_DOWN, 0.0, 0.0, keyCode = code, flags = flags),
            Planned(KEY_UP, 0.0, 0.0, keyCode = code, flags = flags)
        )
    }

    private fun key(event: InputEvent.Key): List<Planned> {
        // Modifiers tracked from these keys and those held through Mac keystrokes both apply to
        // later pointer events.
        modifiers = held(event) or macHeld

        // Keys with a macOS key code are sent by code.
        val code = MacKeys.macCode(event.code)
        val flags = MacKeys.macFlags(event.meta) or macHeld
        if (code != null) {
            return listOf(
                Planned(
                    if (event.down) KEY_DOWN else KEY_UP,
                    0.0,
                    0.0,
                    keyCode = code,
                    flags = flags
                )
            )
        }

        // Otherwise the key's text is typed, as a press and a release, when it goes down.
        val text = event.text
        // Text is typed only when the key goes down, with key code 0. The key-up itself sends
        // nothing.
        if (event.down && !text.isNullOrEmpty()) {
            return listOf(
                Planned(KEY_DOWN, 0.0, 0.0, keyCode = 0, flags = flags, keyText = text),
                Planned(KEY_UP, 0.0, 0.0, keyCode = 0, flags = flags, keyText = text)
            )
        }

        // A key with neither a code nor text is not sent.
        return emptyList()
    }

    private fun held(event: InputEvent.Key): Long {
        // A non-modifier key rebuilds the flags from its meta state. A modifier key only sets or
        // clears its own flag, and left and right share one, so releasing either clears it.
        val flag = MODIFIERS[event.code] ?: return MacKeys.macFlags(event.meta)
        return if (event.down) modifiers or flag else modifiers and flag.inv()
    }

    fun releaseAll(): List<Planned> {
        // Buttons go up first, then Mac modifiers, and all modifier state is cleared.
        val planned = releaseButtons().toMutableList()

        // Modifier keys still down on the Mac go up one at a time, each carrying
        // the flags of the modifiers left after it.
        val ups = MAC_MODIFIER_CODES.filter { it in macDown }
        var left = macHeld
        for (code in ups) {
            // Each key-up carries only the modifiers still left. With Command (55) and Shift (56)
            // down and macHeld = bit 20 | bit 17, 55 goes up with bit 17, then 56 with 0. Left and
            // right keys share a flag, so the first of a pair already drops it.
            left = left and (MAC_MODIFIER_FLAG[code] ?: 0L).inv()
            planned += Planned(KEY_UP, 0.0, 0.0, keyCode = code, flags = left)
        }
        macDown.clear()
        macHeld = 0
        modifiers = 0

        return planned
    }

    private fun releaseButtons(): List<Planned> {
        // press always sets last, so while any button is held last is non-null.
        val (x, y) = last ?: return emptyList()
        // The keys are copied first because release removes each one from held.
        return held.keys.toList().flatMap { release(it, x to y) }
    }

    private val held = mutableMapOf<MouseButton, Int>()
    private var last: Pair<Double, Double>? = null
    private var modifiers = 0L

    // Mac modifier keys currently down, and the modifier flags they hold.
    private val macDown = LinkedHashSet<Int>()
    private var macHeld = 0L

    // When the pointer last moved; a move within FOLLOW_MS builds on the last point.
    private var lastMovedAt = Long.MIN_VALUE / 2

    // When the last event arrived, for releasing stale holds.
    private var lastEventAt = 0L

    private var lastRelease: Release? = null

    private data class Release(val button: MouseButton, val at: Long, val point: Pair<Double, Double>, val count: Int)

    private fun at(x: Double, y: Double, target: PointRect): List<Planned> {
        val (cx, cy) = clamp(x to y, target)
        last = cx to cy

        /**
         * The held button with the smallest wire value picks the drag type. With none held it is a
         * plain move.
         */
        val type = when (held.keys.minByOrNull { it.wire }) {
            null -> MOUSE_MOVED
            MouseButton.Primary -> LEFT_DRAGGED
            MouseButton.Secondary -> RIGHT_DRAGGED
            else -> OTHER_DRAGGED
        }

        return listOf(Planned(type, cx, cy, flags = modifiers))
    }

    private fun press(button: MouseButton, point: Pair<Double, Double>): List<Planned> {
        last = point
        val count = nextCount(button, point)
        held[button] = count
        return listOf(
            Planned(
                downType(button),
                point.first,
                point.second,
                button = code(button),
                clickCount = count,
                flags = modifiers
            )
        )
    }

    private fun release(button: MouseButton, point: Pair<Double, Double>): List<Planned> {
        last = point
        // Releasing a button that is not held plans nothing and leaves lastRelease as it was. This
        // keeps repeated release-all calls harmless.
        val count = held.remove(button) ?: return emptyList()
        lastRelease = Release(button, clock(), point, count)
        return listOf(
            Planned(
                upType(button),
                point.first,
                point.second,
                button = code(button),
                clickCount = count,
                flags = modifiers
            )
        )
    }

    /**
     * A press of the same button within DOUBLE_CLICK_MS and DOUBLE_CLICK_POINTS on each axis of
     * the last release counts one more than that click. The count stops at 3, so a fourth quick
     * click still reports 3.
     */
    private fun nextCount(button: MouseButton, point: Pair<Double, Double>): Int {
        val previous = lastRelease ?: return 1
        return when {
            previous.button != button -> 1
            clock() - previous.at > DOUBLE_CLICK_MS -> 1
            abs(point.first - previous.point.first) > DOUBLE_CLICK_POINTS -> 1
            abs(point.second - previous.point.second) > DOUBLE_CLICK_POINTS -> 1
            else -> min(3, previous.count + 1)
        }
    }

    /**
     * Uses the last planned point if there is one, otherwise the cursor clamped into the target.
     */
    private fun point(target: PointRect, cursor: Pair<Double, Double>): Pair<Double, Double> =
        last ?: clamp(cursor, target)

    private fun inside(point: Pair<Double, Double>, target: PointRect): Boolean =
        point.first >= target.x && point.first < target.x + target.width &&
            point.second >= target.y && point.second < target.y + target.height

    /**
     * Clamps to the last pixel inside, matching inside's exclusive edge. For x = 100 and width =
     * 50, x stays in 100..149.
     */
    private fun clamp(point: Pair<Double, Double>, target: PointRect): Pair<Double, Double> =
        point.first.coerceIn(target.x.toDouble(), (target.x + target.width - 1).toDouble()) to
            point.second.coerceIn(target.y.toDouble(), (target.y + target.height - 1).toDouble())

    private fun downType(button: MouseButton) = when (button) {
        MouseButton.Primary -> LEFT_DOWN
        MouseButton.Secondary -> RIGHT_DOWN
        else -> OTHER_DOWN
    }

    private fun upType(button: MouseButton) = when (button) {
        MouseButton.Primary -> LEFT_UP
        MouseButton.Secondary -> RIGHT_UP
        else -> OTHER_UP
    }

    private fun code(button: MouseButton) = when (button) {
        MouseButton.Primary -> 0
        MouseButton.Secondary -> 1
        else -> button.wire
    }

    companion object {
        const val MOUSE_MOVED = 5
        const val LEFT_DOWN = 1
        const val LEFT_UP = 2
        const val RIGHT_DOWN = 3
        const val RIGHT_UP = 4
        const val LEFT_DRAGGED = 6
        const val RIGHT_DRAGGED = 7
        const val SCROLL_WHEEL = 22
        const val OTHER_DOWN = 25
        const val OTHER_UP = 26
        const val OTHER_DRAGGED = 27

        // Key codes of the shortcuts sent for gestures.
        const val ZOOM_IN = 24
        const val ZOOM_OUT = 27
        const val UP_ARROW = 126
        const val DOWN_ARROW = 125

        // System-defined event type and the NX key codes sent with it.
        const val SYSTEM_DEFINED = 14
        const val NX_SOUND_UP = 0
        const val NX_SOUND_DOWN = 1
        const val NX_BRIGHTNESS_UP = 2
        const val NX_BRIGHTNESS_DOWN = 3
        const val NX_MUTE = 7
        const val NX_PLAY = 16
        const val NX_NEXT = 17
        const val NX_PREVIOUS = 18

        const val DICTATION = 0xB0
        const val FOCUS = 0xB2

        // Space, sent with Command for Spotlight.
        const val SPACE = 49

        // Q, sent with Control and Command.
        const val LOCK_Q = 12

        // Key events.
        const val KEY_DOWN = 10
        const val KEY_UP = 11

        // macOS key codes of the modifier keys: Command, Shift, Option and Control,
        // left then right, and Fn. Released in this order by releaseAll.
        private val MAC_MODIFIER_CODES = listOf(
            55, 54,
            56, 60,
            58, 61,
            59, 62,
            63
        )

        private val MAC_MODIFIER_FLAG = mapOf(
            55 to (1L shl 20),
            54 to (1L shl 20),
            56 to (1L shl 17),
            60 to (1L shl 17),
            58 to (1L shl 19),
            61 to (1L shl 19),
            59 to (1L shl 18),
            62 to (1L shl 18),
            63 to (1L shl 23)
        )

        /**
         * The union of every flag in MAC_MODIFIER_FLAG.
         */
        private const val MODIFIER_FLAGS =
            (1L shl 17) or (1L shl 18) or (1L shl 19) or (1L shl 20) or (1L shl 23)

        // Presses this close in time and place count as multi-clicks.
        const val DOUBLE_CLICK_MS = 300L
        const val FOLLOW_MS = 250L

        // Held buttons are released after this long without events.
        const val STALE_MS = 15_000L
        /**
         * Measured on each axis separately.
         */
        const val DOUBLE_CLICK_POINTS = 4.0

        // Android modifier key codes to Mac modifier flags: Shift, Alt as Option,
        // Ctrl as Command and Meta as Control.
        private val MODIFIERS = mapOf(
            59 to (1L shl 17),
            60 to (1L shl 17),
            57 to (1L shl 19),
            58 to (1L shl 19),
            113 to (1L shl 20),
            114 to (1L shl 20),
            117 to (1L shl 18),
            118 to (1L shl 18)
        )
    }
}
