/*
 * Lists the Mac's active displays through CoreGraphics loaded with JNA, naming each from AppKit's
 * NSScreen where it can. The extended callback maps viewers to the ids of their virtual displays.
 * Those ids mark a display as a device display, and the calling viewer's own display is left out.
 * Indices come from the active display order, and displayId maps an index back through that same
 * order, so both depend on that order not changing between calls.
 */
package now.getlinked.mac.remote.adapters

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.ptr.IntByReference
import now.getlinked.mac.input.adapters.EventTapCapture
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.remote.domain.RemoteDisplay.Kind
import now.getlinked.remote.ports.RemoteDisplays

class CoreGraphicsDisplays(
    private val extended: () -> Map<String, Int>,
) : RemoteDisplays {

    private val cg = Native.load(
        "/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics",
        CoreGraphics::class.java,
    )

    override fun list(viewer: String?): List<RemoteDisplay> {
        val devices = extended()
        // Only the viewer's own virtual display is hidden; a null or unknown viewer hides nothing.
        val left = setOfNotNull(viewer?.let(devices::get))
        val virtual = devices.values.toSet()
        val main = cg.CGMainDisplayID()
        val names = names()
        return active().mapIndexedNotNull { index, id ->
            if (id in left) return@mapIndexedNotNull null
            val bounds = cg.CGDisplayBounds(id)
            // The fallback uses the position in the active list, so a third display without an
            // NSScreen name becomes Display 3.
            val name = names[id] ?: if (cg.CGDisplayIsBuiltin(id) != 0) "Built-in display" else "Display ${index + 1}"
            val kind = when {
                id in virtual -> Kind.Device
                cg.CGDisplayIsBuiltin(id) != 0 -> Kind.BuiltIn
                else -> Kind.External
            }
            // index is the position among all active displays, so skipping the viewer's display
            // leaves a gap instead of renumbering, which keeps displayId(index) pointing at the
            // same display.
            RemoteDisplay(
                index,
                name,
                cg.CGDisplayPixelsWide(id).toInt(),
                cg.CGDisplayPixelsHigh(id).toInt(),
                bounds.width.toInt(),
                bounds.height.toInt(),
                id == main,
                kind,
            )
        }
    }

    override fun displayId(index: Int): Int? = active().getOrNull(index)

    /**
     * Any failure in the Objective-C calls gives an empty map, leaving every display on its
     * fallback name; the autorelease pool is popped even when a call throws.
     */
    private fun names(): Map<Int, String> = runCatching {
        val pool = ObjC.push()
        try {
            ObjC.framework("AppKit")
            ObjC.items(ObjC.msg(ObjC.cls("NSScreen"), "screens")).mapNotNull { screen ->
                val info = ObjC.msg(screen, "deviceDescription") ?: return@mapNotNull null
                val number = ObjC.msg(info, "objectForKey:", ObjC.string("NSScreenNumber")) ?: return@mapNotNull null
                val name = ObjC.text(ObjC.msg(screen, "localizedName")) ?: return@mapNotNull null
                ObjC.msgLong(number, "unsignedIntValue").toInt() to name
            }.toMap()
        } finally {
            ObjC.pop(pool)
        }
    }.getOrDefault(emptyMap())

    private fun active(): List<Int> {
        val ids = IntArray(MAX)
        val count = IntByReference()
        if (cg.CGGetActiveDisplayList(MAX, ids, count) != 0) return emptyList()
        // The count is clamped to 0..32 so a bad count cannot read past the array.
        return ids.take(count.value.coerceIn(0, MAX))
    }

    private interface CoreGraphics : Library {
        fun CGGetActiveDisplayList(max: Int, displays: IntArray, count: IntByReference): Int
        fun CGMainDisplayID(): Int
        fun CGDisplayIsBuiltin(display: Int): Int
        fun CGDisplayPixelsWide(display: Int): Long
        fun CGDisplayPixelsHigh(display: Int): Long
        fun CGDisplayBounds(display: Int): EventTapCapture.CGRect.ByValue
    }

    private companion object {
        const val MAX = 32
    }
}
