/*
 * Registers sleep, wake and network-recovery callbacks, and does so only on macOS. Sleep and wake
 * arrive as NSWorkspace notifications on a serial operation queue. Network state comes from a
 * Network.framework path monitor running on its own dispatch queue, reached through JNA. The two
 * watches are set up separately, so a failure in one is sent to telemetry and the log without
 * stopping the other. Exceptions from the callbacks are caught and logged rather than thrown into
 * native code.
 */
package now.getlinked.mac.platform.adapters

import com.sun.jna.Callback
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import now.getlinked.mac.platform.ports.SystemEvents
import now.getlinked.telemetry.application.Telemetry

/**
 * System lifecycle, watched through Cocoa's workspace notifications and Network.framework.
 *
 * The network monitor fires on every path change; [watch]'s `networkUp` runs only when the path
 * becomes satisfied after having been unsatisfied.
 */
class AppKitSystemEvents(private val log: (String) -> Unit = {}) : SystemEvents {

    // Loaded lazily, so it is loaded only when watchNetwork runs, which happens only on macOS.
    private val network by lazy { NativeLibrary.getInstance("/System/Library/Frameworks/Network.framework/Network") }
    private val system by lazy { NativeLibrary.getInstance("System") }

    override fun watch(willSleep: () -> Unit, didWake: () -> Unit, networkUp: () -> Unit) {
        if (!System.getProperty("os.name").startsWith("Mac")) return
        runCatching { watchSleep(willSleep, didWake) }.onFailure { Telemetry.failure(it, "system.sleep_watch");log("Sleep and wake aren't watched: ${it.message}") }
        runCatching { watchNetwork(networkUp) }.onFailure { Telemetry.failure(it, "system.network_watch");log("The network isn't watched: ${it.message}") }
    }

    private fun watchSleep(willSleep: () -> Unit, didWake: () -> Unit) = ObjC.autoreleased {
        val center = ObjC.msg(ObjC.msg(ObjC.cls("NSWorkspace"), "sharedWorkspace"), "notificationCenter")
        // A maximum concurrency of 1 makes the queue run sleep and wake callbacks one at a time.
        val queue = ObjC.new("NSOperationQueue").also { ObjC.msgVoid(it, "setMaxConcurrentOperationCount:", 1L) }
        observeWorkspaceNotification(center, queue, "NSWorkspaceWillSleepNotification", willSleep)
        observeWorkspaceNotification(center, queue, "NSWorkspaceDidWakeNotification", didWake)
    }

    private fun watchNetwork(networkUp: () -> Unit) {
        // If creation returns null, checkNotNull throws, and watch reports that as a network-watch
        // failure.
        val monitor = checkNotNull(network.getFunction("nw_path_monitor_create").invokePointer(emptyArray()))
        val queue = system.getFunction("dispatch_queue_create").invokePointer(arrayOf("now.getlinked.network", null))
        // The handler captures this value. It stays null until the first update, so a first report
        // that is already satisfied never calls networkUp.
        var wasReachable: Boolean? = null

        val handler = ObjC.block(PathBlock { _, path ->
            val reachable = network.getFunction("nw_path_get_status").invokeInt(arrayOf(path)) == NW_PATH_STATUS_SATISFIED
            val was = wasReachable
            wasReachable = reachable
            // For updates unsatisfied then satisfied, networkUp runs once. Satisfied followed by
            // satisfied runs nothing, and a satisfied first update runs nothing.
            if (reachable && was == false) runCatching { networkUp() }.onFailure { log("Network back: ${it.message}") }
        })

        // The queue and the handler are attached before the monitor is started.
        network.getFunction("nw_path_monitor_set_queue").invokeVoid(arrayOf(monitor, queue))
        network.getFunction("nw_path_monitor_set_update_handler").invokeVoid(arrayOf(monitor, handler))
        network.getFunction("nw_path_monitor_start").invokeVoid(arrayOf(monitor))
    }

    private fun observeWorkspaceNotification(center: Pointer?, queue: Pointer, name: String, action: () -> Unit) {
        val block = ObjC.block(NotificationBlock { _, _ ->
            runCatching(action).onFailure { log("$name: ${it.message}") }
        })

        // A null object receives the named notification from any sender.
        ObjC.msg(center, "addObserverForName:object:queue:usingBlock:", ObjC.string(name), null, queue, block)
    }

    private companion object {
        const val NW_PATH_STATUS_SATISFIED = 1
    }

    private fun interface NotificationBlock : Callback {
        fun invoke(self: Pointer?, notification: Pointer?)
    }

    private fun interface PathBlock : Callback {
        /**
         * For a JNA block callback, the first argument is the block itself and the second is the
         * nw_path passed to the handler.
         */
        fun invoke(self: Pointer?, path: Pointer?)
    }
}
