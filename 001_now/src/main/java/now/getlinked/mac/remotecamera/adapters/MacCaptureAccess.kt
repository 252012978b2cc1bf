package now.getlinked.mac.remotecamera.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import now.getlinked.mac.platform.adapters.ObjC

/** Asks macOS for camera and microphone access through AVCaptureDevice. */
open class MacCaptureAccess {

    /** Each kind with its AVMediaType code. */
    enum class Kind(val media: String) { Camera("vide"), Microphone("soun") }

    /** `AVAuthorizationStatus`: 0 not asked, 1 restricted, 2 refused, 3 allowed. */
    open fun status(kind: Kind): Long = ObjC.autoreleased {
        // Loaded so the AVCaptureDevice class can be looked up.
        ObjC.framework("AVFoundation")
        ObjC.msgLong(ObjC.cls("AVCaptureDevice"), "authorizationStatusForMediaType:", ObjC.string(kind.media))
    }

    /** Asks for the camera, then the microphone, then calls [done]. */
    fun ask(done: () -> Unit) = ask(Kind.Camera) { ask(Kind.Microphone, done) }

    /** Skipped once the question has been asked. */
    open fun ask(kind: Kind, then: () -> Unit) {
        // Restricted, refused and allowed all call [then] straight away on the caller's thread.
        if (status(kind) != NOT_ASKED) return then()

        // macOS calls the block once the question has been answered.
        val completion = ObjC.block(Completion { _, _ -> then() })
        ObjC.autoreleased {
            ObjC.msgVoid(
                ObjC.cls("AVCaptureDevice"),
                "requestAccessForMediaType:completionHandler:",
                ObjC.string(kind.media),
                completion,
            )
        }
    }

    private companion object {
        const val NOT_ASKED = 0L
    }

    /** The completion handler of `requestAccessForMediaType:completionHandler:`. */
    private fun interface Completion : Callback {
        /**
         * The granted flag is ignored; [then] runs whether access was given or not.
         */
        operator fun invoke(block: Pointer?, granted: Byte)
    }
}
