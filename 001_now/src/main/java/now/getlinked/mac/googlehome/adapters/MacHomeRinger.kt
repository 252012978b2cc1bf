package now.getlinked.mac.googlehome.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import now.getlinked.find.application.DeviceRing
import now.getlinked.find.application.DeviceRinger
import now.getlinked.find.application.RingRequest
import now.getlinked.find.domain.RingStop
import now.getlinked.find.ports.RingReports
import now.getlinked.googlehome.ports.HomeRinger
import now.getlinked.mac.calls.ports.Ringer

/**
 * Rings this Mac for Google Home through the shared [DeviceRinger],
 * playing its own sound and reporting each ring.
 */
class MacHomeRinger(
    /** The sound this mac makes. */
    sound: Ringer,
    /** Where each ring is reported. */
    private val reports: RingReports,
    private val scope: CoroutineScope,
    nowMs: () -> Long
) : HomeRinger {
    /**
     * NoRestore is used because a Mac changes no mode or volume. Each report runs in its own
     * coroutine on the scope, so ringing never waits on reporting.
     */
    private val ringer = DeviceRinger(
        outputs = MacRingOutputs(sound),
        restore = NoRestore,
        scope = scope,
        nowMs = nowMs,
        report = { _, report -> scope.launch { reports.say(report) } }
    )

    /** This Mac's current ring. */
    val ring: StateFlow<DeviceRing?>
        get() = ringer.ring

    /**
     * The second RingRequest value is always null for Google Home rings.
     */
    override fun ring(
        id: String,
        name: String
    ) = ringer.ring(RingRequest(id, null, name))

    /**
     * A stop from Google Home counts as RingStop.Mac and names the ring's id. stopHere uses
     * RingStop.Device with no id.
     */
    override fun stop(id: String) = ringer.stop(RingStop.Mac, id)

    /** Stops the ring from this Mac itself. */
    fun stopHere() = ringer.stop(RingStop.Device)
}
