package now.getlinked.input.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.input.domain.Desktop
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.input.domain.ScreenFrame

/**
 * Watches the local pointer and hands input to a placed device once the pointer is pushed past
 * that device's edge. It takes control back on the shortcut, on left or lost, or when a send
 * fails.
 */
class PointerAndKeyboard(
    private val capture: now.getlinked.input.ports.PointerCapture,
    private val placements: () -> List<Placement>,
) : now.getlinked.input.ports.PointerCapture.Listener,
    now.getlinked.input.ports.InputTarget.Listener {

    /** A device placed beside one edge of the screen. */
    data class Placement(
        val device: String,
        val side: ScreenEdge,
        val target: now.getlinked.input.ports.InputTarget,
    )

    private data class Active(
        val placement: Placement,
        /** The screen the cursor left: the frame on whose edge the pointer comes back. */
        val screen: ScreenFrame,
        val at: Double,
    )

    /**
     * This is null while the pointer is local. It is set only after the target accepts enter.
     */
    private var active: Active? = null

    /** Consecutive push past the edge: an idle moment at the edge is not a crossing. */
    private var push = 0.0
    /**
     * Push counts toward one side only. Changing side restarts it from that motion.
     */
    private var pushSide: ScreenEdge? = null

    private val mutableControlling = MutableStateFlow<String?>(null)

    val controlling: StateFlow<String?> = mutableControlling.asStateFlow()

    var running = false
        private set

    fun start(): Boolean {
        if (running) return true
        running = capture.start(this)
        return running
    }

    fun stop() {
        // The pointer is given back before capture stops, so the release happens while capture
        // still runs.
        active?.let { it.placement.target.release(it.placement.device) }
        giveBack(at = null)
        if (running) capture.stop()
        running = false
    }

    /**
     * Gives the pointer back when the active placement is gone or its target
     * is no longer ready.
     */
    fun refresh() {
        val current = active ?: return
        val still = placements().find { it.device == current.placement.device && it.side == current.placement.side }
        if (still == null || !still.target.ready(still.device)) {
            current.placement.target.release(current.placement.device)
            giveBack(null)
        }
    }

    override fun moved(x: Double, y: Double, dx: Double, dy: Double) {
        if (active != null) return
        val desktop = Desktop(capture.screens)
        for (placement in placements()) {
            val crossing = desktop.edgeAt(x, y, placement.side) ?: continue
            val outward = when (placement.side) {
                ScreenEdge.Left -> -dx
                ScreenEdge.Right -> dx
                ScreenEdge.Top -> -dy
                ScreenEdge.Bottom -> dy
            }
            // An edge not under the pointer, or motion that is not outward, skips the placement.
            // If no placement qualifies, the push is reset below.
            if (outward <= 0) continue
            // For example, Right-edge dx of 12, 10 and 9 sums to 12, 22 and then 31, which crosses
            // on the third move.
            push = if (pushSide == placement.side) push + outward else outward
            pushSide = placement.side
            if (push < CROSS_PUSH) return
            // The push is cleared before the readiness check, so a target that is not ready needs
            // a fresh full push.
            push = 0.0
            if (!placement.target.ready(placement.device)) return // The target isn't ready: keep the pointer where it is.
            // The device is entered from the opposite side, at the same position along the edge.
            val seam = now.getlinked.input.domain.InputMessages.Crossing(placement.side.opposite, crossing.at)
            if (!placement.target.enter(placement.device, seam)) return
            active = Active(placement, crossing.screen, crossing.at)
            capture.capture()
            mutableControlling.value = placement.device
            return
        }
        push = 0.0
        pushSide = null
    }

    override fun captured(events: List<now.getlinked.input.domain.InputEvent>) {
        val current = active ?: return // Not controlling a device: nothing to forward.
        val back = events.indexOfFirst {
            it is now.getlinked.input.domain.InputEvent.Key &&
                it.down &&
                isTakeBack(it)
        }
        // Events before the take-back key are forwarded. The key and everything after it are
        // dropped.
        val sending = if (back >= 0) events.subList(0, back) else events
        // After a failed send, the pointer comes back without a release to the target.
        if (sending.isNotEmpty() && !current.placement.target.send(current.placement.device, sending)) {
            giveBack(null)
            return
        }
        if (back >= 0) {
            current.placement.target.release(current.placement.device)
            giveBack(null)
        }
    }

    /** The device handed the pointer back: release it at the reported position. */
    override fun left(device: String, crossing: now.getlinked.input.domain.InputMessages.Crossing) {
        if (active?.placement?.device == device) giveBack(crossing.at)
    }

    /** The device was lost: the pointer returns where it crossed. */
    override fun lost(device: String) {
        if (active?.placement?.device == device) giveBack(null)
    }

    private fun giveBack(at: Double?) {
        val current = active ?: return
        // Cleared first, so later calls such as left after lost do nothing.
        active = null
        push = 0.0
        pushSide = null
        mutableControlling.value = null
        val side = current.placement.side
        // Back through the side it left, at the given position; the centre of
        // the screen when there is no such point.
        val point = Desktop(capture.screens)
            .pointBack(side, at ?: current.at, current.screen)
            ?: ((current.screen.x + current.screen.width / 2) to (current.screen.y + current.screen.height / 2))
        // For a screen at 0,0 sized 1920 by 1080, the fallback is 960,540.
        capture.release(point.first, point.second)
    }

    /** Escape (key code 111) with the shortcut modifier takes the pointer back. */
    private fun isTakeBack(key: now.getlinked.input.domain.InputEvent.Key): Boolean =
        key.code == 111 &&
            now.getlinked.input.domain.MacKeys.isShortcut(key.meta)

    /**
     * CROSS_PUSH is in the same units as the dx and dy passed to moved.
     */
    companion object {
        /**
         * Outward motion accumulated at an edge before the pointer crosses.
         */
        const val CROSS_PUSH = 30.0
    }
}
