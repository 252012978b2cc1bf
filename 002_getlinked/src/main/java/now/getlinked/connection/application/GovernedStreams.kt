package now.getlinked.connection.application

import kotlin.time.TimeSource
import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamTarget
import now.getlinked.connection.ports.StreamHandle
import now.getlinked.connection.ports.StreamRunner
import now.getlinked.display.domain.BitrateGovernor

/**
 * Decides what bitrate each stream actually runs at, per the device's bitrate setting. A governor
 * follows the setting, starting over on first contact and whenever the setting changes ([bitrateFor]);
 * per device, drops shift the level down and a decay returns it up ([BitrateGovernor]) — and every
 * effective change is reported through [onChange].
 */
class GovernedStreams(
    private val streams: StreamRunner,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val onChange: (device: String, mbps: Int) -> Unit = { _, _ -> },
) : StreamRunner {

    /** Per device: the setting this governor is following, and the governor itself. */
    private val governors = mutableMapOf<String, Pair<Int, BitrateGovernor>>()

    /** The bitrate for [device]'s next stream: the setting's current value, or the state below it. */
    fun bitrateFor(device: String, settingMbps: Int): Int = governorOf(device, settingMbps).mbps

    /** Count a drop against the next stream's level — [device]'s next, that is, not the live one. */
    fun videoDropped(device: String) {
        // With no governor created for the device yet, there is no level to lower.
        val governor = governors[device]?.second ?: return
        if (governor.dropped()) onChange(device, governor.mbps)
    }

    /** Let every device's governor decay back toward its setting. */
    fun tick() {
        for ((device, entry) in governors) if (entry.second.tick()) onChange(device, entry.second.mbps)
    }

    // bitrateMbps is the device's setting, but the runner gets the governed level, which may
    // create or reset the governor.
    override fun start(
        target: StreamTarget,
        bitrateMbps: Int,
        device: String,
        name: String?,
        onShowing: (Boolean) -> Unit,
        onExit: (StreamFailure?) -> Unit,
    ): StreamHandle = streams.start(target, bitrateFor(device, bitrateMbps), device, name, onShowing, onExit)

    override fun stop(handle: StreamHandle) = streams.stop(handle)

    private fun governorOf(device: String, settingMbps: Int): BitrateGovernor {
        val known = governors[device]
        // The same setting keeps its drop history, while a changed setting discards the old
        // governor and starts over.
        if (known != null && known.first == settingMbps) return known.second
        // The governor starts from the setting, but never below 2 Mbps.
        val governor = BitrateGovernor(maxOf(settingMbps, 2), timeSource = timeSource)
        // The key is the raw setting, not the clamped value, so a setting of 1 runs at 2 yet still
        // matches next time.
        governors[device] = settingMbps to governor
        return governor
    }
}
