package now.getlinked.mac.display.adapters

import com.sun.jna.Function
import com.sun.jna.NativeLibrary
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.platform.adapters.ObjC

/** What the Mac lets Linked see and do, asked through the calls that also grant it. */
class TccScreenPermissions private constructor(
    private val coreGraphics: NativeLibrary,
    private val accessibility: NativeLibrary,
) : ScreenPermissions {

    /**
     * Preflight only checks and never prompts.
     */
    override fun canRecordScreen(): Boolean =
        bool(coreGraphics.getFunction("CGPreflightScreenCaptureAccess"))

    override fun requestScreenRecording() {
        // Only asks; the answer is ignored.
        bool(coreGraphics.getFunction("CGRequestScreenCaptureAccess"))
    }

    override fun canControlMac(): Boolean =
        bool(accessibility.getFunction("AXIsProcessTrusted"))

    override fun requestControl() {
        ObjC.autoreleased {
            // The prompt key is the framework's own constant, read from its global.
            val key = accessibility.getGlobalVariableAddress("kAXTrustedCheckOptionPrompt").getPointer(0)
            val yes = ObjC.msg(ObjC.cls("NSNumber"), "numberWithBool:", true)
            // The NSNumber and NSDictionary come from convenience constructors, which is why this
            // runs inside autoreleased.
            val options = ObjC.msg(ObjC.cls("NSDictionary"), "dictionaryWithObject:forKey:", yes, key)
            // With the prompt key set to true, the system may show the Accessibility dialog. The
            // result is ignored.
            accessibility.getFunction("AXIsProcessTrustedWithOptions").invokeInt(arrayOf(options))
        }
    }

    // A C BOOL is one byte: only the low byte is the answer.
    private fun bool(function: Function): Boolean = (function.invokeInt(emptyArray()) and 0xFF) != 0

    companion object {
        /**
         * Without the libraries the permissions are not checked.
         */
        fun create(log: (String) -> Unit): ScreenPermissions =
            runCatching {
                TccScreenPermissions(
                    coreGraphics = NativeLibrary.getInstance(
                        "/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics",
                    ),
                    accessibility = NativeLibrary.getInstance(
                        "/System/Library/Frameworks/ApplicationServices.framework/ApplicationServices",
                    ),
                )
            }.getOrElse { e ->
                log("Privacy permissions unavailable (${e.message}); not checking them")
                // If either framework fails to load, both permissions go unchecked.
                AllowedScreenPermissions
            }
    }
}
