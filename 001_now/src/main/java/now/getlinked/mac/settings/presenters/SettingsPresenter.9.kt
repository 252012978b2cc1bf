package now.getlinked.mac.settings.presenters

import androidx.compose.runtime.internal.StabilityInferred
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.connection.presenters.getUi
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.settings.domain.PerDeviceSettings
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.store.domain.DeviceLimit
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.YourDevices

/**
 * The host-settings Presenter: reads and edits `MacSettings` through its [MacSettingsStore].
 */
@StabilityInferred(parameters = 0)
class SettingsPresenter(

    private val settings: MacSettingsStore,

    /** Ask the host to handle a [ChooseDevicesEvent]. */
    private val chooseDevices: (ChooseDevicesEvent) -> Unit,

) {

    /** A known peer shown as one settings row. */
    private data class KnownRow(val peer: LinkedPeer) {
        /**
         * The peer's own name. shownName falls back to it only when no override exists for the
         * fingerprint.
         */
        val name: String get() = peer.peer.name

        /**
         * The fingerprint string is the key for this row's name overrides in deviceNames and for
         * its per-device settings lookup.
         */
        val fingerprint: String get() = peer.peer.fingerprint.value

        /**
         * The row id is the fingerprint itself, so id and the single entry of ids are always the
         * same string.
         */
        val id: String get() = fingerprint

        /** Always a single-id list. */
        val ids: List<String> get() = listOf(fingerprint)

        /**
         * A per-device kind stored in the settings under one of this row's ids wins, mapped
         * through getUi. If there is none, the peer's isPhone flag picks Phone, else Device.
         */
        fun kind(settings: MacSettings): DeviceKind =
            PerDeviceSettings.of(settings.deviceSettings, ids)?.kind?.let { it.getUi() }
                ?: if (peer.peer.isPhone) DeviceKind.Phone else DeviceKind.Device

        /**
         * The name to show: the first override in [names] for one of [ids], else the peer's own name.
         */
        fun shownName(names: Map<String, String>): String =
            ids.firstNotNullOfOrNull { names[it] } ?: name
    }

    /** The state for the chosen-devices UI. */
    @StabilityInferred(parameters = 0)
    data class LimitState(
        val paused: Set<String> = emptySet(),
        val chosenAt: Long? = null,
        val limited: Boolean = false,
        val primaryTv: DeviceLimit.Primary? = null,
        val nowMs: Long = 0L,
        val chooseDevices: YourDevices? = null,
    )

    /** Apply one settings event to a settings snapshot. */
    private fun MacSettings.apply(event: MacSettingsEvent): MacSettings = when (event) {
        is MacSettingsEvent.RingForCallsChanged -> copy(ringForCalls = event.enabled)
        is MacSettingsEvent.SyncClipboardChanged -> copy(syncClipboard = event.enabled)
        is MacSettingsEvent.ShowInFinderChanged -> copy(showInFinder = event.enabled)
        is MacSettingsEvent.ShowHiddenFilesChanged -> copy(showHiddenFiles = event.enabled)
        is MacSettingsEvent.InstallSourceSelected -> copy(installSource = event.source)
        is MacSettingsEvent.AppToggled -> withApp(event.id, event.enabled)
        else -> this
    }

    /** Set the display resolution, keeping the rest of the display format. */
    private fun MacSettings.withResolution(width: Int, height: Int): MacSettings = copy(display = display.copy(width = width, height = height))

    /** Set the display frame rate, keeping the rest of the display format. */
    private fun MacSettings.withFrameRate(fps: Int): MacSettings = copy(display = display.copy(fps = fps))

    /** Give every id of [row] the display name [name]. */
    private fun MacSettings.withName(row: KnownRow, name: String): MacSettings = copy(deviceNames = deviceNames + row.ids.associateWith { name })

    /** Drop the display-name overrides for [ids]. */
    private fun MacSettings.dropIds(ids: List<String>): MacSettings = copy(deviceNames = deviceNames - ids.toSet())

    private companion object
}
