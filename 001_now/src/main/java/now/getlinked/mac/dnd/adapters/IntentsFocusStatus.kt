package now.getlinked.mac.dnd.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer

import now.getlinked.mac.dnd.ports.FocusAccess
import now.getlinked.mac.dnd.ports.FocusStatus
import now.getlinked.mac.platform.adapters.ObjC

/** Whether Focus is on, read through the Intents framework. Without the framework the
 * answer is unknown and [focused] returns null. */
class IntentsFocusStatus private constructor(private val center: Pointer?) : FocusStatus {

    /** The completion block, created once and handed over on every ask. */
    private val answer: Pointer by lazy {
        // Made once and reused for every ask. When it fires it runs whatever answered holds at
        // that moment, which is the most recent ask's callback.
        ObjC.block(Answered { _, _ -> answered?.invoke() })
    }

    /** Called when the last ask is answered. */
    private var answered: (() -> Unit)? = null

    override fun focused(): Boolean? {
        val center = center ?: return null
        // Unknown rather than false while Focus access isn't granted.
        if (access != FocusAccess.Allowed) return null

        val pool = ObjC.push()
        return try {
            // The pool is popped in finally, so it is released even if a message throws.
            val status = ObjC.msg(center, "focusStatus")
            // A nil isFocused gives null.
            ObjC.msg(status, "isFocused")?.let { ObjC.msgBool(it, "boolValue") }
        } finally {
            ObjC.pop(pool)
        }
    }

    override val access: FocusAccess
        get() {
            val center = center ?: return FocusAccess.Denied
            // Any status other than these two counts as Denied.
            return when (ObjC.msgLong(center, "authorizationStatus")) {
                NOT_DETERMINED -> FocusAccess.NotAsked
                AUTHORIZED -> FocusAccess.Allowed
                else -> FocusAccess.Denied
            }
        }

    override fun ask(answered: () -> Unit) {
        val center = center
        if (center == null) {
            // Without the framework it answers at once, so the caller isn't left waiting.
            answered()
            return
        }
        // Only the latest callback is kept; a newer ask replaces one still pending.
        this.answered = answered
        ObjC.msgVoid(center, "requestAuthorizationWithCompletionHandler:", answer)
    }

    /** The completion block's signature: the block itself, then the authorization status. */
    private fun interface Answered : Callback {
        fun invoke(block: Pointer?, status: Long)
    }

    companion object {
        private const val NOT_DETERMINED = 0L
        private const val AUTHORIZED = 3L

        /**
         * Any failure, not only a missing framework, yields an instance that reports null and
         * Denied.
         */
        fun create(log: (String) -> Unit): IntentsFocusStatus = try {
            ObjC.framework("Intents")
            IntentsFocusStatus(ObjC.msg(ObjC.cls("INFocusStatusCenter"), "defaultCenter"))
        } catch (throwable: Throwable) {
            log("Can't read Focus (${throwable.message}); the devices won't follow it")
            IntentsFocusStatus(null)
        }
    }
}
