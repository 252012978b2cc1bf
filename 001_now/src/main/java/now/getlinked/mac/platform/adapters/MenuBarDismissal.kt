package now.getlinked.mac.platform.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.awt.EventQueue
import java.util.concurrent.atomic.AtomicReference

/**
 * Dismisses the opened menu-bar popover on the gestures that close other Mac menus: a mouse click
 * outside the app, or another app activating. The mouse monitor is installed only while a listener
 * is registered.
 */
object MenuBarDismissal {
    private val listener = AtomicReference<(() -> Unit)?>(null)
    /**
     * Touched only in syncMonitor, which runs only on the main queue.
     */
    private var monitor: Pointer? = null

    /** Fires the current listener when a dismissal gesture arrives. */
    private val dismiss by lazy { ObjC.block(EventBlock { _, _ -> fire() }) }

    /** Reconciles the monitor with the listener; runs on the main queue. */
    private val sync by lazy { ObjC.block(EventBlock { _, _ -> runCatching(::syncMonitor) }) }

    /**
     * Registered once; if registration fails, every watch returns a no-op.
     */
    private val observing by lazy { runCatching(::observeActivations).isSuccess }

    /** `NSEventMaskLeftMouseDown or NSEventMaskRightMouseDown or NSEventMaskOtherMouseDown`. */
    private const val MOUSE_DOWNS = 0x0200_000AL

    fun watch(onDismiss: () -> Unit): AutoCloseable {
        if (!System.getProperty("os.name").startsWith("Mac") || !observing) return AutoCloseable { }
        listener.set(onDismiss)
        // The main queue reads the listener when the block runs, so rapid watch and close calls
        // settle on the latest state.
        runCatching(::onMain)
        return AutoCloseable {
            // Compare-and-set keeps closing a replaced registration from clearing the newer
            // listener.
            if (listener.compareAndSet(onDismiss, null)) runCatching(::onMain)
        }
    }

    private fun onMain() {
        val queue = ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue")
        ObjC.msgVoid(queue, "addOperationWithBlock:", sync)
    }

    private fun syncMonitor() {
        val wanted = listener.get() != null
        val current = monitor
        when {
            wanted && current == null -> {
                val installed = ObjC.msg(
                    ObjC.cls("NSEvent"),
                    "addGlobalMonitorForEventsMatchingMask:handler:",
                    MOUSE_DOWNS,
                    dismiss,
                )
                // The returned monitor is not owned by the caller; this retain is balanced by the
                // release after removeMonitor:.
                monitor = installed?.also { ObjC.msg(it, "retain") }
            }
            !wanted && current != null -> {
                monitor = null
                ObjC.msgVoid(ObjC.cls("NSEvent"), "removeMonitor:", current)
                ObjC.msgVoid(current, "release")
            }
        }
    }

    /**
     * Hands the dismissal to the event dispatch thread, and invokes the listener only if it is
     * still the registered one when the dismissal lands there.
     */
    private fun fire() {
        val onDismiss = listener.get() ?: return
        // Rechecked by identity on the event thread, so a dismissal queued before a close or
        // replacement never reaches a stale listener.
        EventQueue.invokeLater { listener.get()?.takeIf { it === onDismiss }?.invoke() }
    }

    /** Dismisses whenever another application activates. */
    private fun observeActivations() {
        val workspace = ObjC.msg(ObjC.cls("NSWorkspace"), "sharedWorkspace")
        val center = ObjC.msg(workspace, "notificationCenter")
        ObjC.msg(
            center,
            "addObserverForName:object:queue:usingBlock:",
            ObjC.string("NSWorkspaceDidActivateApplicationNotification"),
            null,
            ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue"),
            dismiss,
        )
    }

    /** Objective-C block taking the block itself and one argument. */
    private fun interface EventBlock : Callback {
        operator fun invoke(block: Pointer?, argument: Pointer?)
    }
}
