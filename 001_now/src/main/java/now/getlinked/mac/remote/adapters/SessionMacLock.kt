package now.getlinked.mac.remote.adapters

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.remote.ports.MacLock

/**
 * [MacLock] reading the login session's screen-lock flag once a second, between [start] and
 * [stop]. Where the session cannot be read, the last value stands.
 */
class SessionMacLock(private val everyMs: Long = 1_000L) : MacLock {

    @Suppress("FunctionName")
    private interface CoreGraphics : Library {
        fun CGSessionCopyCurrentDictionary(): Pointer?
        fun CFRelease(ref: Pointer)
    }

    private val cg by lazy { Native.load(CG_PATH, CoreGraphics::class.java) }

    private val mutableLocked = MutableStateFlow(false)
    override val locked: StateFlow<Boolean> = mutableLocked.asStateFlow()

    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "Link Mac lock").apply { isDaemon = true } }
    private var polling: ScheduledFuture<*>? = null

    @Synchronized
    fun start() {
        if (polling != null) return
        polling = timer.scheduleWithFixedDelay({ read()?.let { mutableLocked.value = it } }, 0, everyMs, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun stop() {
        polling?.cancel(false)
        polling = null
        mutableLocked.value = false
    }

    private fun read(): Boolean? = runCatching {
        val session = cg.CGSessionCopyCurrentDictionary() ?: return null
        try {
            ObjC.autoreleased {
                ObjC.msg(session, "objectForKey:", ObjC.string("CGSSessionScreenIsLocked"))?.let { ObjC.msgBool(it, "boolValue") } ?: false
            }
        } finally {
            cg.CFRelease(session)
        }
    }.getOrNull()

    private companion object {
        const val CG_PATH = "/System/Library/Frameworks/CoreGraphics.framework/CoreGraphics"
    }
}
