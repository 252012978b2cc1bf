package now.getlinked.mac.display.adapters

import com.sun.jna.NativeLibrary

/**
 * Whether the Mac's screen is on.
 */
class MacScreenSleep private constructor(private val coreGraphics: NativeLibrary?) {
    /** True unless CoreGraphics reports the main display asleep; also true when it can't tell. */
    fun awake(): Boolean {
        // With no library, the screen counts as awake, so devices stay awake while extending.
        val lib = coreGraphics ?: return true
        return runCatching {
            val display = lib.getFunction("CGMainDisplayID").invokeInt(emptyArray())
            // Nonzero means the display is asleep. A failed lookup or call falls through to the
            // default of awake.
            lib.getFunction("CGDisplayIsAsleep").invokeInt(arrayOf(display)) == 0
        }.getOrDefault(true)
    }

    companion object {
        fun create(log: (String) -> Unit): MacScreenSleep {
            val lib = runCatching {
                NativeLibrary.getInstance("/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics")
            }.onFailure {
                log("Can't tell whether the Mac's screen sleeps (${it.message}); devices stay awake while extending")
            }.getOrNull()
            return MacScreenSleep(lib)
        }
    }
}
