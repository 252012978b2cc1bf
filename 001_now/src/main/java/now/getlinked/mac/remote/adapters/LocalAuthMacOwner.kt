package now.getlinked.mac.remote.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.mac.remote.ports.MacOwner

/** Asks the person at this Mac to prove they own it (Touch ID or the login password), through
 * the LocalAuthentication framework. Without the framework nobody can prove it, so [confirm]
 * answers false. */
class LocalAuthMacOwner private constructor(private val available: Boolean) : MacOwner {

    /** The reply block, created once and handed over on every ask. */
    private val reply: Pointer by lazy { ObjC.block(Reply { _, success, _ -> answered.also { answered = null }?.resume(success != 0.toByte()) }) }

    /** Asks take turns, so only one prompt is pending at a time. */
    private val turn = Mutex()

    /** The ask waiting for its reply. */
    @Volatile
    private var answered: CancellableContinuation<Boolean>? = null

    override suspend fun confirm(reason: String): Boolean {
        if (!available) return false
        return turn.withLock { suspendCancellableCoroutine { answer ->
            answered = answer
            ObjC.msgVoid(ObjC.new("LAContext"), "evaluatePolicy:localizedReason:reply:", DEVICE_OWNER_AUTHENTICATION, ObjC.string(reason), reply)
        } }
    }

    /** The reply block's signature: the block itself, whether it succeeded, and the error. */
    private fun interface Reply : Callback {
        fun invoke(block: Pointer?, success: Byte, error: Pointer?)
    }

    companion object {
        /** LAPolicyDeviceOwnerAuthentication: biometrics, else the login password. */
        private const val DEVICE_OWNER_AUTHENTICATION = 2L

        fun create(log: (String) -> Unit): LocalAuthMacOwner = try {
            ObjC.framework("LocalAuthentication")
            LocalAuthMacOwner(true)
        } catch (throwable: Throwable) {
            log("Can't ask the Mac's owner (${throwable.message}); changes that need them are refused")
            LocalAuthMacOwner(false)
        }
    }
}
