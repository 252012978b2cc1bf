package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.battery.domain.Battery
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.display.domain.DisplaySize
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.presence.domain.Seen
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.ui.ControlBlocker
import now.getlinked.settings.ui.DeviceControl
import now.getlinked.settings.ui.DeviceRemote
import now.getlinked.settings.ui.DeviceState
import now.getlinked.settings.ui.ExtendingState
import now.getlinked.settings.ui.LinkRow
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.settings.ui.SettingsDevice
import now.getlinked.settings.ui.TransportState

class SettingsPresenter(
	private val store: StoreService,
	private val service: ConnectionService,
	private val settings: MacSettingsService,
	private val remotePins: RemotePins,
	private val macSocket: MacStatusSocket,
	private val picker: SourcePickerService,
	private val extendPins: ExtendPins,
	private val deviceSettings: DeviceSettingsRepository,
	private val shortcuts: KeyShortcutService,
	private val mirroring: StateFlow<Set<Fingerprint>>,
	private val connections: StateFlow<Map<String, ConnectionLabel>>,
	private val clock: () -> Long,
	private val secrets: SecretStore,
	private val batteries: StateFlow<Map<Fingerprint, Battery>>,
	private val remote: StateFlow<Pair<String, RemoteSessionUi>?>,
	private val macScreen: () -> DisplaySize,
	private val seen: StateFlow<Map<String, Seen>>,
	private val nearby: StateFlow<Set<String>>,
	private val formOf: (LinkPeer) -> now.getlinked.link.domain.AndroidKind,
) {
	/** Remote-control row for a device that offers remote control; null when it does not. */
	private fun deviceRemote(
		row: KnownRow,
		own: DeviceSettings,
		target: Pair<String, RemoteSessionUi>?,
		pins: RemotePins.State,
	): DeviceRemote? = if (!row.peer.peer.offers("remote")) null
	else DeviceRemote(
		enabled = own.remoteControl,
		requirePin = pins.hasPin || !pins.loaded,
		session = target?.let { if (it.first == row.fingerprint) it.second else null },
	)

	/** Control row with the first reason control is blocked; null for a connected device without input. */
	private fun deviceControl(
		row: KnownRow,
		own: DeviceSettings,
		control: ControlStatus,
	): DeviceControl? {
		// The input capability is only checked while connected. An offline device still gets a
		// control row, which then reads Offline.
		if (row.peer.connected && !row.peer.peer.offers("input")) return null
		val fingerprint = row.peer.peer.fingerprint
		val status = control.devices[fingerprint]
		// The first matching blocker wins, so a missing Mac accessibility permission is reported
		// even for an offline device. A device with no reported status counts as lacking a
		// pointer.
		val blocked = when {
			!control.macAllowed -> ControlBlocker.MacAccessibility
			!row.peer.connected -> ControlBlocker.Offline
			fingerprint in control.extending -> ControlBlocker.Extending
			status == null || !status.pointer -> ControlBlocker.DevicePointer
			!status.keyboard -> ControlBlocker.DeviceKeyboard
			else -> null
		}
		// The row keeps the saved control setting and side even when blocked, so they survive
		// until the blocker clears.
		return DeviceControl(own.control, own.controlSide, blocked, macScreen())
	}

	/** Extend state of the current connection: claimed while paused, unclaimed while
	starting or streaming, and null when no extend is running. */
	private fun extending(snapshot: ConnectionService.Snapshot): ExtendingState? =
		when (snapshot.state) {
			ConnectionState.Starting, ConnectionState.Streaming -> ExtendingState(claimed = false)
			ConnectionState.Paused -> ExtendingState(claimed = true)
			// No extend is running.
			ConnectionState.Waiting, ConnectionState.Choosing, is ConnectionState.Failed -> null
		}

/**
 * A current connection wins over idle links. Ready means links exist but none is current, and Off
 * means there are no links.
 */
private fun linkRow(snapshot: ConnectionService.Snapshot, peers: List<LinkedPeer>): LinkRow = LinkRow(
		state = when { snapshot.current != null -> TransportState.Connected; snapshot.links.isNotEmpty() -> TransportState.Ready; else -> TransportState.Off },
		connected = peers.filter { it.connected }.map { it.peer.name },
	)

	private fun knownRows(peers: List<LinkedPeer>): List<KnownRow> = peers.map(::KnownRow)

	/**
	 * Builds the settings row for a paired device. Callers without live battery,
	 * connection, presence or nearby data can omit those maps.
	 *
	 * A row is `Extending` while a session targets it, unless that session
	 * reports it is not showing; then the row reads `Available`.
	 */
	private fun device(
		row: KnownRow,
		snapshot: ConnectionService.Snapshot,
		mirroring: Set<Fingerprint>,
		settings: MacSettings,
		controlling: String? = null,
		batteries: Map<Fingerprint, Battery> = emptyMap(),
		connections: Map<String, ConnectionLabel> = emptyMap(),
		presences: Map<String, Seen> = emptyMap(),
		nearby: Set<String> = emptySet(),
	): SettingsDevice {
		val kind = row.kind(settings)
		val link = connections[row.fingerprint]
		// A session that is not showing leaves the row available rather than extending.
		val extending = snapshot.sessions.firstOrNull { it.target?.fingerprint == row.fingerprint }
		// Extending outranks mirroring, which outranks plain connection, so an extend session
		// marks the row even if the peer is not connected. Only Offline drops the transport label.
		val (state, transport) = when {
			// Only an explicit false hides the session. A null showing value still counts as
			// Extending.
			extending?.target != null -> (if (extending.showing != false) DeviceState.Extending else DeviceState.Available) to link
			row.peer.peer.fingerprint in mirroring -> DeviceState.Mirroring to link
			row.peer.connected -> DeviceState.Available to link
			else -> DeviceState.Offline to null
		}
		// Battery is shown only while connected, so an offline device never shows a stale level.
		// Last seen is kept either way.
		return SettingsDevice(
			id = row.id,
			name = row.shownName(settings.deviceNames),
			kind = kind,
			state = state,
			transport = transport,
			fingerprint = row.name,
			supervising = row.fingerprint == controlling,
			battery = batteries[row.peer.peer.fingerprint].takeIf { row.peer.connected },
			lastSeen = presences[row.fingerprint],
			form = formOf(row.peer.peer),
			detectedNearby = row.fingerprint in nearby,
		)
	}

}
