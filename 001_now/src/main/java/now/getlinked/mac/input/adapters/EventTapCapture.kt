package now.getlinked.mac.input.adapters

import com.sun.jna.Callback
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import com.sun.jna.Structure
import com.sun.jna.ptr.IntByReference
import kotlin.concurrent.thread
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.MacKeys
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.ScreenFrame
import now.getlinked.input.ports.PointerCapture

/**
 * [PointerCapture] on a CoreGraphics event tap: reports the pointer while it is local, and once
 * captured swallows the Mac's pointer, buttons, wheel and keys and hands them on as input events.
 * Needs Accessibility; without it the tap cannot be made and [start] returns false.
 */
class EventTapCapture(private val log: (String) -> Unit = {}) : PointerCapture {

    @Structure.FieldOrder("x", "y")
    open class CGPoint(@JvmField var x: Double = 0.0, @JvmField var y: Double = 0.0) : Structure() {
        class ByValue(x: Double = 0.0, y: Double = 0.0) : CGPoint(x, y), Structure.ByValue
    }

    /** A CGRect laid out flat: origin then size. */
    @Structure.FieldOrder("x", "y", "width", "height")
    open class CGRect : Structure() {
        @JvmField var x = 0.0
        @JvmField var y = 0.0
        @JvmField var width = 0.0
        @JvmField var height = 0.0

        class ByValue : CGRect(), Structure.ByValue
    }

    private fun interface TapCallback : Callback {
        fun invoke(proxy: Pointer?, type: Int, event: Pointer?, refcon: Pointer?): Pointer?
    }

    @Suppress("FunctionName")
    private interface CoreGraphics : Library {
        fun CGEventTapCreate(tap: Int, place: Int, options: Int, mask: Long, callback: TapCallback, refcon: Pointer?): Pointer?
        fun CGEventTapEnable(tap: Pointer, enable: Boolean)
        fun CGEventGetLocation(event: Pointer): CGPoint.ByValue
        fun CGEventGetIntegerValueField(event: Pointer, field: Int): Long
        fun CGEventGetFlags(event: Pointer): Long
        fun CGWarpMouseCursorPosition(point: CGPoint.ByValue): Int
        fun CGAssociateMouseAndMouseCursorPosition(connected: Int): Int
        fun CGDisplayHideCursor(display: Int): Int
        fun CGDisplayShowCursor(display: Int): Int
        fun CGMainDisplayID(): Int
        fun CGGetActiveDisplayList(max: Int, displays: IntArray, count: IntByReference): Int
        fun CGDisplayBounds(display: Int): CGRect.ByValue
    }

    @Suppress("FunctionName")
    private interface CoreFoundation : Library {
        fun CFMachPortCreateRunLoopSource(allocator: Pointer?, port: Pointer, order: Long): Pointer
        fun CFRunLoopGetCurrent(): Pointer
        fun CFRunLoopAddSource(loop: Pointer, source: Pointer, mode: Pointer)
        fun CFRunLoopRun()
        fun CFRunLoopStop(loop: Pointer)
    }

    private val cg by lazy { Native.load(CG_PATH, CoreGraphics::class.java) }
    private val cf by lazy { Native.load(CF_PATH, CoreFoundation::class.java) }

    @Volatile private var listener: PointerCapture.Listener? = null
    @Volatile private var captured = false
    @Volatile private var tap: Pointer? = null
    @Volatile private var loop: Pointer? = null
    private var last: Pair<Double, Double>? = null

    // Held in a field so the callback is not collected while the tap uses it.
    private val callback = TapCallback { _, type, event, _ -> if (event == null) event else tapped(type, event) }

    override fun start(listener: PointerCapture.Listener): Boolean {
        if (tap != null) return true
        val made = runCatching { cg.CGEventTapCreate(SESSION_TAP, HEAD, DEFAULT, MASK, callback, null) }
            .onFailure { log("Pointer: no event tap: $it") }
            .getOrNull() ?: return false
        this.listener = listener
        tap = made
        thread(isDaemon = true, name = "Link event tap") {
            val current = cf.CFRunLoopGetCurrent()
            loop = current
            val modes = NativeLibrary.getInstance(CF_PATH).getGlobalVariableAddress("kCFRunLoopCommonModes").getPointer(0)
            cf.CFRunLoopAddSource(current, cf.CFMachPortCreateRunLoopSource(null, made, 0), modes)
            cg.CGEventTapEnable(made, true)
            cf.CFRunLoopRun()
        }
        return true
    }

    override fun stop() {
        if (captured) release(last?.first ?: 0.0, last?.second ?: 0.0)
        tap?.let { cg.CGEventTapEnable(it, false) }
        loop?.let { cf.CFRunLoopStop(it) }
        tap = null
        loop = null
        listener = null
    }

    override val screens: List<ScreenFrame>
        get() {
            val ids = IntArray(MAX_DISPLAYS)
            val count = IntByReference()
            if (cg.CGGetActiveDisplayList(MAX_DISPLAYS, ids, count) != 0) return emptyList()
            return ids.take(count.value.coerceIn(0, MAX_DISPLAYS)).map { id ->
                cg.CGDisplayBounds(id).let { ScreenFrame(it.x, it.y, it.width, it.height) }
            }
        }

    override fun capture() {
        captured = true
        cg.CGAssociateMouseAndMouseCursorPosition(0)
        cg.CGDisplayHideCursor(cg.CGMainDisplayID())
    }

    override fun release(x: Double, y: Double) {
        captured = false
        cg.CGWarpMouseCursorPosition(CGPoint.ByValue(x, y))
        cg.CGAssociateMouseAndMouseCursorPosition(1)
        cg.CGDisplayShowCursor(cg.CGMainDisplayID())
        last = x to y
    }

    /** One tapped event: passed on while local, swallowed and handed over while captured. */
    private fun tapped(type: Int, event: Pointer): Pointer? {
        if (type == TAP_DISABLED_BY_TIMEOUT || type == TAP_DISABLED_BY_USER) {
            tap?.let { cg.CGEventTapEnable(it, true) }
            return event
        }
        val receiver = listener ?: return event
        val dx = cg.CGEventGetIntegerValueField(event, DELTA_X).toDouble()
        val dy = cg.CGEventGetIntegerValueField(event, DELTA_Y).toDouble()
        if (!captured) {
            if (type in MOVES) {
                val at = cg.CGEventGetLocation(event)
                last = at.x to at.y
                receiver.moved(at.x, at.y, dx, dy)
            }
            return event
        }
        val meta = MacKeys.androidMeta(cg.CGEventGetFlags(event))
        val code = cg.CGEventGetIntegerValueField(event, KEY_CODE).toInt()
        val events = when (type) {
            MOUSE_MOVED, LEFT_DRAGGED, RIGHT_DRAGGED, OTHER_DRAGGED -> listOf(InputEvent.Move(dx.toFloat(), dy.toFloat()))
            LEFT_DOWN -> listOf(InputEvent.Press(MouseButton.Primary))
            LEFT_UP -> listOf(InputEvent.Release(MouseButton.Primary))
            RIGHT_DOWN -> listOf(InputEvent.Press(MouseButton.Secondary))
            RIGHT_UP -> listOf(InputEvent.Release(MouseButton.Secondary))
            OTHER_DOWN, OTHER_UP -> listOfNotNull(other(event)?.let { if (type == OTHER_DOWN) InputEvent.Press(it) else InputEvent.Release(it) })
            SCROLL -> listOf(
                InputEvent.Scroll(
                    cg.CGEventGetIntegerValueField(event, SCROLL_X).toFloat(),
                    cg.CGEventGetIntegerValueField(event, SCROLL_Y).toFloat(),
                ),
            )
            KEY_DOWN, KEY_UP -> listOf(InputEvent.Key(type == KEY_DOWN, MacKeys.androidCode(code), meta))
            else -> emptyList()
        }
        if (events.isNotEmpty()) receiver.captured(events)
        return null
    }

    private fun other(event: Pointer): MouseButton? = when (cg.CGEventGetIntegerValueField(event, BUTTON_NUMBER).toInt()) {
        2 -> MouseButton.Middle
        3 -> MouseButton.Back
        4 -> MouseButton.Forward
        else -> null
    }

    private companion object {
        const val CG_PATH = "/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics"
        const val CF_PATH = "/System/Library/Frameworks/CoreFoundation.framework/CoreFoundation"
        const val SESSION_TAP = 1
        const val HEAD = 0
        const val DEFAULT = 0
        const val MAX_DISPLAYS = 32

        const val LEFT_DOWN = 1
        const val LEFT_UP = 2
        const val RIGHT_DOWN = 3
        const val RIGHT_UP = 4
        const val MOUSE_MOVED = 5
        const val LEFT_DRAGGED = 6
        const val RIGHT_DRAGGED = 7
        const val KEY_DOWN = 10
        const val KEY_UP = 11
        const val SCROLL = 22
        const val OTHER_DOWN = 25
        const val OTHER_UP = 26
        const val OTHER_DRAGGED = 27
        const val TAP_DISABLED_BY_TIMEOUT = -2
        const val TAP_DISABLED_BY_USER = -1
        val MOVES = setOf(MOUSE_MOVED, LEFT_DRAGGED, RIGHT_DRAGGED, OTHER_DRAGGED)
        val MASK = listOf(LEFT_DOWN, LEFT_UP, RIGHT_DOWN, RIGHT_UP, MOUSE_MOVED, LEFT_DRAGGED, RIGHT_DRAGGED, KEY_DOWN, KEY_UP, SCROLL, OTHER_DOWN, OTHER_UP, OTHER_DRAGGED)
            .fold(0L) { mask, type -> mask or (1L shl type) }

        const val BUTTON_NUMBER = 3
        const val DELTA_X = 4
        const val DELTA_Y = 5
        const val KEY_CODE = 9
        const val SCROLL_Y = 11
        const val SCROLL_X = 12
    }
}
