package now.getlinked.mac.input.adapters

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import now.getlinked.input.domain.InputEvent
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.remote.ports.RemoteInjector

/**
 * [RemoteInjector] posting CoreGraphics events: each input event is planned by [PointerPlan]
 * against the display's frame and the cursor, then posted at the HID level. Needs Accessibility.
 */
class CGEventInjector(clock: () -> Long = System::currentTimeMillis) : RemoteInjector {

    @Suppress("FunctionName")
    private interface CoreGraphics : Library {
        fun CGDisplayBounds(display: Int): EventTapCapture.CGRect.ByValue
        fun CGEventCreate(source: Pointer?): Pointer?
        fun CGEventGetLocation(event: Pointer): EventTapCapture.CGPoint.ByValue
        fun CGEventCreateMouseEvent(source: Pointer?, type: Int, point: EventTapCapture.CGPoint.ByValue, button: Int): Pointer?
        fun CGEventCreateScrollWheelEvent(source: Pointer?, units: Int, count: Int, wheel1: Int, wheel2: Int): Pointer?
        fun CGEventCreateKeyboardEvent(source: Pointer?, key: Short, down: Boolean): Pointer?
        fun CGEventKeyboardSetUnicodeString(event: Pointer, length: Long, text: CharArray)
        fun CGEventSetIntegerValueField(event: Pointer, field: Int, value: Long)
        fun CGEventSetFlags(event: Pointer, flags: Long)
        fun CGEventPost(tap: Int, event: Pointer)
        fun CFRelease(ref: Pointer)
    }

    private val cg by lazy { Native.load(CG_PATH, CoreGraphics::class.java) }
    private val plan = PointerPlan(clock)

    @Synchronized
    override fun inject(displayId: Int, events: List<InputEvent>) {
        val bounds = cg.CGDisplayBounds(displayId)
        val target = PointRect(bounds.x.toInt(), bounds.y.toInt(), bounds.width.toInt(), bounds.height.toInt())
        events.forEach { event -> plan.plan(event, target, cursor()).forEach(::post) }
    }

    @Synchronized
    override fun releaseAll() {
        plan.releaseAll().forEach(::post)
    }

    private fun cursor(): Pair<Double, Double> {
        val probe = cg.CGEventCreate(null) ?: return 0.0 to 0.0
        return try {
            cg.CGEventGetLocation(probe).let { it.x to it.y }
        } finally {
            cg.CFRelease(probe)
        }
    }

    private fun post(planned: Planned) {
        val event = when (planned.type) {
            PointerPlan.SCROLL_WHEEL -> cg.CGEventCreateScrollWheelEvent(null, PIXELS, 2, planned.scrollDy, planned.scrollDx)
            PointerPlan.KEY_DOWN, PointerPlan.KEY_UP ->
                cg.CGEventCreateKeyboardEvent(null, planned.keyCode.toShort(), planned.type == PointerPlan.KEY_DOWN)?.also { key ->
                    planned.keyText?.let { cg.CGEventKeyboardSetUnicodeString(key, it.length.toLong(), it.toCharArray()) }
                }
            PointerPlan.SYSTEM_DEFINED -> return system(planned)
            else -> cg.CGEventCreateMouseEvent(null, planned.type, EventTapCapture.CGPoint.ByValue(planned.x, planned.y), planned.button)?.also { mouse ->
                if (planned.clickCount > 0) cg.CGEventSetIntegerValueField(mouse, CLICK_STATE, planned.clickCount.toLong())
                if (planned.button > 1) cg.CGEventSetIntegerValueField(mouse, BUTTON_NUMBER, planned.button.toLong())
            }
        } ?: return
        cg.CGEventSetFlags(event, planned.flags)
        cg.CGEventPost(HID_TAP, event)
        cg.CFRelease(event)
    }

    /** A media or brightness key: an NSEvent of the system-defined kind, posted as its CGEvent. */
    private fun system(planned: Planned) = ObjC.autoreleased {
        ObjC.framework("AppKit")
        val state = if (planned.keyDown) 0xA else 0xB
        val data1 = ((planned.systemKey shl 16) or (state shl 8)).toLong()
        val ns = ObjC.msg(
            ObjC.cls("NSEvent"),
            "otherEventWithType:location:modifierFlags:timestamp:windowNumber:context:subtype:data1:data2:",
            PointerPlan.SYSTEM_DEFINED.toLong(), EventTapCapture.CGPoint.ByValue(), (planned.flags or (state.toLong() shl 8)),
            0.0, 0L, null, AUX_SUBTYPE, data1, -1L,
        )
        ns?.let { ObjC.msg(it, "CGEvent") }?.let { cg.CGEventPost(HID_TAP, it) } ?: Unit
    }

    private companion object {
        const val CG_PATH = "/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics"
        const val HID_TAP = 0
        const val PIXELS = 0
        const val CLICK_STATE = 1
        const val BUTTON_NUMBER = 3
        const val AUX_SUBTYPE = 8L
    }
}
