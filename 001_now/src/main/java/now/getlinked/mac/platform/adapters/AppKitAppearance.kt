/*
 * Keeps the system dark-mode flag in a StateFlow that starts from one read of NSUserDefaults and
 * is refreshed by an Objective-C block registered with the distributed notification center. Each
 * notification triggers one read right away and a second read on a daemon executor. When not
 * running on macOS, nothing is read or registered, and the flag stays null.
 */
package now.getlinked.mac.platform.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.mac.platform.ports.SystemAppearance

/**
 * Tracks the system dark appearance. `AppleInterfaceStyle` is re-read whenever the distributed
 * theme-change notification arrives, and once more [RECHECK_MILLIS] later.
 */
class AppKitAppearance private constructor(observe: Boolean) : SystemAppearance {

    /**
     * Null means unknown. That is the value when observation is off, or when the first read
     * throws.
     */
    private val state = MutableStateFlow(if (observe) runCatching { readDark() }.getOrNull() else null)

    override val dark: StateFlow<Boolean?> = state.asStateFlow()

    /**
     * A daemon thread, so a pending recheck never keeps the JVM running.
     */
    private val monitor = Executors.newSingleThreadScheduledExecutor { Thread(it, "appearance").apply { isDaemon = true } }

    init {
        // If registration throws, the failure is dropped and the flow keeps its first value.
        if (observe) runCatching { this.observe() }
    }

    private fun observe() {
        val center = ObjC.msg(ObjC.cls("NSDistributedNotificationCenter"), "defaultCenter")
        val block = ObjC.block(NotificationBlock { _, _ ->
            refresh()
            // The delayed read runs on the monitor thread, while the immediate one runs on the
            // main operation queue.
            monitor.schedule(Runnable { refresh() }, RECHECK_MILLIS, TimeUnit.MILLISECONDS)
        })
        ObjC.msg(
            center, "addObserverForName:object:queue:usingBlock:",
            ObjC.string("AppleInterfaceThemeChangedNotification"), null,
            ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue"), block
        )
    }

    private fun refresh() {
        // A failed read leaves the last known value in place instead of resetting it to null.
        runCatching { readDark() }.getOrNull()?.let { state.value = it }
    }

    private fun readDark(): Boolean = ObjC.autoreleased {
        val defaults = ObjC.msg(ObjC.cls("NSUserDefaults"), "standardUserDefaults")
        // Any style other than "Dark", compared without case, counts as light.
        ObjC.text(ObjC.msg(defaults, "stringForKey:", ObjC.string("AppleInterfaceStyle"))).equals("Dark", ignoreCase = true)
    }

    companion object {
        private const val RECHECK_MILLIS = 400L

        fun create(): SystemAppearance = AppKitAppearance(System.getProperty("os.name").startsWith("Mac"))
    }

    private fun interface NotificationBlock : Callback {
        fun invoke(block: Pointer?, notification: Pointer?)
    }
}
