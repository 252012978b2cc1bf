/*
 * Turns connection, link, settings and many per-device state flows into one menu panel state, and
 * routes the menu's clicks to the connection service, the navigator and injected callbacks. The
 * init block joins every source into state through panel, which splits peers into listed and away
 * groups and builds one card per peer with known and card. onAction and onDeviceAction read
 * state.value and the current peer list to decide what to do, so they act on the most recently
 * emitted panel. Three flows held here, notice, dismissedProblem and connectedByHand, feed back
 * into the same combine, so changing any of them re-renders the panel.
 */
package now.getlinked.mac.connection.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.MenuAction
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.connection.ui.MenuNotice
import now.getlinked.connection.ui.MenuNotifications
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.connection.ui.MenuProblem
import now.getlinked.connection.ui.toMenuFailure
import now.getlinked.display.domain.DisplaySize
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.files.domain.FileMessages
import now.getlinked.find.domain.RingState
import now.getlinked.link.application.DeviceActions
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.domain.RouteSwitch
import now.getlinked.link.ui.noLive
import now.getlinked.mac.display.adapters.AllowedScreenPermissions
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.link.presenters.NoMacLink
import now.getlinked.mac.link.presenters.unread
import now.getlinked.mac.media.presenters.MenuMedia
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.media.ui.MediaEvent
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.presence.domain.Seen
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.share.domain.ShareMessages
import now.getlinked.sound.ui.DeviceSoundUiState
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.telemetry.application.Telemetry

/**
 * Only the first five parameters have no default. The flow parameters default to MutableStateFlows
 * holding null, an empty collection or MenuMedia(), and most lambda parameters default to ones
 * that do nothing or return a constant, so a caller passes only the sources it has.
 */
class MenuPresenter(
    private val connection: ConnectionService,
    private val settings: MacSettingsStore,
    private val launcher: Launcher,
    private val navigator: MenuNavigator,
    private val scope: CoroutineScope,
    private val link: MacLink = NoMacLink,
    private val streamSize: StateFlow<DisplaySize?> = MutableStateFlow(null),
    private val permissions: ScreenPermissions = AllowedScreenPermissions,
    private val finderEnabled: () -> Boolean = { false },
    private val streamSizes: StateFlow<Map<String, DisplaySize>> = MutableStateFlow(emptyMap()),
    private val messages: StateFlow<NewestMessage?> = MutableStateFlow(null),
    private val brightness: StateFlow<Map<String, Boolean>> = MutableStateFlow(emptyMap()),
    private val setFullBrightness: (String, Boolean) -> Unit = { _, _ -> },
    private val mirroring: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val cameraOn: StateFlow<String?> = MutableStateFlow(null),
    private val lookable: (Fingerprint) -> Boolean = NeverLookable,
    private val look: (Fingerprint) -> Unit = NoLookAction,
    private val access: StateFlow<Map<String, FeatureAccessUiState>> = MutableStateFlow(emptyMap()),
    private val blocked: (String, DeviceFeature) -> Boolean = { _, _ -> false },
    private val onAccess: (String, DeviceFeature, FeatureAccessEvent) -> Unit = { _, _, _ -> },
    private val unreachable: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val connections: StateFlow<Map<String, ConnectionLabel>> = MutableStateFlow(emptyMap()),
    private val seen: StateFlow<Map<String, Seen>> = MutableStateFlow(emptyMap()),
    private val nearby: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val hotspotOffers: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val answerHotspot: (String, Boolean) -> Unit = { _, _ -> },
    private val useHotspot: (String) -> Unit = { },
    private val cabled: (String) -> Boolean = { false },
    private val paused: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val signedOut: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val rings: StateFlow<Map<String, RingState>> = MutableStateFlow(emptyMap()),
    private val wakeable: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val ring: (Fingerprint) -> Unit = NoRingAction,
    private val isTv: (Fingerprint) -> Boolean = NeverTv,
    private val openTvRemote: (String) -> Unit = { },
    private val formOf: (LinkPeer) -> AndroidKind = { AndroidKind.of(null, it.kind, it.isTv) },
    private val stopRing: (Fingerprint) -> Unit = NoStopRingAction,
    private val media: StateFlow<MenuMedia> = MutableStateFlow(MenuMedia()),
    private val onMedia: (MediaEvent) -> Unit = {},
    private val sound: StateFlow<Map<String, DeviceSoundUiState>> = MutableStateFlow(emptyMap()),
    private val onSound: (String, SoundEvent) -> Unit = { _, _ -> },
    private val uses: StateFlow<Map<Fingerprint, UseState>> = MutableStateFlow(emptyMap()),
    private val connectThen: (Fingerprint, () -> Unit) -> Unit = FingerprintActionRunner,
    private val mirrorAllowed: (String) -> Boolean = { true },
    private val extendAllowed: () -> Boolean = { true },
    private val stages: StateFlow<Map<Fingerprint, ConnectStage>> = MutableStateFlow(emptyMap()),
    private val liveOf: (String) -> () -> LiveLink? = { noLive },
    private val comingBack: StateFlow<Set<Fingerprint>> = MutableStateFlow(emptySet()),
    private val cancelComingBack: (Fingerprint) -> Unit = NoCancelComingBackAction,
    private val switches: StateFlow<Map<String, LinkRoute>> = MutableStateFlow(emptyMap()),
    private val wifiNames: StateFlow<Map<Fingerprint, String>> = MutableStateFlow(emptyMap()),
    private val devicePage: (Boolean) -> Unit = { _ -> },
) {
    // The notice at the top of the panel. Mirror, Extend and the keychain logic set it, and
    // DismissNotice clears it unless it is KeychainLocked.
    private val notice = MutableStateFlow<MenuNotice?>(null)

    // The failure the user dismissed; cleared once that failure is no longer shown.
    private val dismissedProblem = MutableStateFlow<ConnectionState.Failed?>(null)
    // Ids the user asked to connect from the menu. card treats these as not waiting for a manual
    // connect even when the device's connectAutomatically setting is off. Connect adds an id;
    // CancelConnect and Disconnect remove it.
    private val connectedByHand = MutableStateFlow<Set<String>>(emptySet())

    // Lets openInFinder show the Finder prompt at most once per presenter, since nothing resets
    // it.
    private var askedAboutFinder = false

    // The panel the view observes. onDeviceAction also reads it back to find a device's current
    // card.
    val state: StateFlow<MenuPanelUiState>

    // SharingStarted.Eagerly starts collecting in scope at once, and the third stateIn argument
    // gives state a value before the first combine emission by running panel on each source's
    // current value. That initial Overlay is empty, and its Running leaves stages, comingBack,
    // switches and wifiNames at their defaults, so those details appear only from the first
    // emission on.
    init {
        // combine takes at most five typed flows, so the sources are grouped and the groups joined.
        state = combine(
            combine(connection.snapshot, link.peers, link.history.unread(), messages, ::Links),
            settings.settings,
            combine(notice, dismissedProblem, connectedByHand, ::Overlay),
            combine(streamSize, streamSizes, brightness, ::Sizes),
            combine(
                combine(mirroring, cameraOn, access, unreachable, RunningStateBuilder),
                connections,
                link.batteries,
                combine(seen, combine(paused, signedOut, PausedSignedOutPairBuilder), combine(nearby, hotspotOffers, NearbyOffersPairBuilder), TripleSeenBuilder),
                combine(
                    combine(rings, wakeable, media, sound, uses, LiveStateBuilder),
                    stages,
                    combine(comingBack, switches, wifiNames, FingerprintTripleBuilder),
                    LiveStatesUpdater,
                ),
                RunningStateUpdater,
            ),
        ) { links, settings, overlay, sizes, running ->
            panel(links, settings, overlay, sizes, running)
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            panel(
                // Same as unread(), taken from the current values.
                Links(connection.snapshot.value, link.peers.value, link.history.value.filterNot { it.read }, messages.value),
                settings.settings.value,
                Overlay(null, null),
                Sizes(streamSize.value, streamSizes.value, brightness.value),
                Running(
                    mirroring.value,
                    cameraOn.value,
                    access.value,
                    unreachable.value,
                    connections.value,
                    link.batteries.value.mapKeys { it.key.value },
                    seen.value,
                    paused.value,
                    signedOut.value,
                    nearby.value,
                    hotspotOffers.value,
                    rings.value,
                    wakeable.value,
                    media.value,
                    sound.value,
                    uses.value,
                ),
            ),
        )
    }

    // Passes the device page's open state straight to the devicePage callback; the presenter keeps
    // no copy of it.
    fun devicePageOpen(open: Boolean) {
        devicePage(open)
    }

    // Every action is logged to Telemetry before it runs. MediaKeys and MiniPlayer send the
    // inverse of the current setting, so a click while mediaKeysControlPhone is true sends
    // MediaKeysChanged(false); this presenter only sends the event and never writes the setting.
    // Actions not matched here go to leave.
    fun onAction(action: MenuAction) {
        Telemetry.action(action)
        when (action) {
            MenuAction.MediaKeys -> onMedia(
                MediaEvent.MediaKeysChanged(!settings.settings.value.mediaKeysControlPhone),
            )

            MenuAction.MiniPlayer -> onMedia(
                MediaEvent.MiniPlayerChanged(!settings.settings.value.showMiniPlayer),
            )

            MenuAction.DismissNotice ->
                // The keychain notice is cleared only by updateWaiting.
                if (notice.value != MenuNotice.KeychainLocked) notice.value = null

            // Records the failure on screen now, or null when the state is not Failed. panel hides
            // the problem while the current failure equals this value and drops the record once no
            // failure shows, so a failure that is not equal to it is shown again.
            MenuAction.DismissProblem ->
                dismissedProblem.value = connection.snapshot.value.state as? ConnectionState.Failed

            else -> leave(action)
        }
    }

    // Logs the action, then dispatches on it. Most branches look the peer up by id in link.peers
    // and do nothing when no peer has that id. Several read the device's card from state.value, so
    // they act on the last emitted panel.
    fun onDeviceAction(id: String, action: MenuDeviceAction) {
        Telemetry.action(action)
        when (action) {
            is MenuDeviceAction.Media -> onMedia(MediaEvent.Command(id, action.command))
            MenuDeviceAction.AskMedia -> onMedia(MediaEvent.Ask(id))
            is MenuDeviceAction.Sound -> onSound(id, action.event)
            is MenuDeviceAction.Output -> onMedia(MediaEvent.PhoneOutputPicked(id, action.output))
            MenuDeviceAction.AskBluetooth -> onMedia(MediaEvent.AskBluetooth(id))
            // The id is marked before the peer lookup, so it stays marked even when no peer has
            // that id and the navigator is never called.
            MenuDeviceAction.Connect -> {
                connectedByHand.update { it + id }
                val peer = peerOf(id) ?: return
                navigator.connectDevice(peer.peer.fingerprint.value)
            }

            MenuDeviceAction.HotspotConnect ->
                peerOf(id)?.let { answerHotspot(it.peer.fingerprint.value, true) }

            MenuDeviceAction.HotspotNotNow ->
                peerOf(id)?.let { answerHotspot(it.peer.fingerprint.value, false) }

            MenuDeviceAction.UseHotspot ->
                peerOf(id)?.let { useHotspot(it.peer.fingerprint.value) }

            // Unmarks the id, then cancels any pending return of the link and asks the navigator
            // to cancel the connect. Each of the two peer lookups can miss on its own.
            MenuDeviceAction.CancelConnect -> {
                connectedByHand.update { it - id }
                peerOf(id)?.let { cancelComingBack(it.peer.fingerprint) }
                peerOf(id)?.let { navigator.cancelConnect(it.peer.fingerprint.value) }
            }

            // The card state is read first. A device that is Extending, Connecting, NotShowing or
            // Paused has its extending stopped before the navigator disconnects it. For a card in
            // Connected, Failed or Offline, or with no card, only the navigator is called.
            MenuDeviceAction.Disconnect -> {
                val current = state.value.devices.firstOrNull { it.id == id }?.state
                if (current is MenuDeviceState.Extending || current == MenuDeviceState.Connecting ||
                    current == MenuDeviceState.NotShowing || current == MenuDeviceState.Paused) {
                    connection.stopExtending(id)
                }
                connectedByHand.update { it - id }
                peerOf(id)?.let { navigator.disconnectDevice(it.peer.fingerprint.value) }
            }

            // Opens the remote only after onDevice has the device connected, passing the
            // fingerprint as a string.
            MenuDeviceAction.TvRemote ->
                onDevice(id) { openTvRemote(it.value) }

            MenuDeviceAction.Extend ->
                extend(id)

            // Ring and StopRing call their callbacks directly, without connecting first as
            // TvRemote, Look and Camera do.
            MenuDeviceAction.Ring ->
                peerOf(id)?.let { ring(it.peer.fingerprint) }

            MenuDeviceAction.Look ->
                onDevice(id) { look(it) }

            MenuDeviceAction.StopRing ->
                peerOf(id)?.let { stopRing(it.peer.fingerprint) }

            // StopExtending and ShowOnDevice pass the card id straight to the connection service,
            // with no peer lookup in link.
            MenuDeviceAction.StopExtending ->
                connection.stopExtending(id)

            MenuDeviceAction.ShowOnDevice ->
                connection.showOnDevice(id)

            // Toggles the stored flag: a stored true sends false and a stored false sends true.
            // When brightness has no entry for the id, nothing is sent.
            MenuDeviceAction.FullBrightness ->
                brightness.value[id]?.let { setFullBrightness(id, it != true) }

            is MenuDeviceAction.Brightness ->
                brightness.value[id]?.let { showing ->
                    if (showing != action.full) setFullBrightness(id, action.full)
                }

            is MenuDeviceAction.Orient ->
                settings.change(
                    listOf(id),
                    state.value.devices.firstOrNull { it.id == id }?.kind?.linked ?: return,
                ) { copy(orientation = action.orientation) }

            // The menu closes even when sendTarget finds no connected peer that takes shares or
            // serves files; in that case navigator.sendFile is not called.
            MenuDeviceAction.SendFile -> {
                navigator.closeMenu()
                sendTarget(id)?.let { navigator.sendFile(it) }
            }

            // When mirroring is not allowed for this id, only the notice changes and the menu
            // stays open. Otherwise the menu closes and ShowScreenAction(link) runs through
            // onDevice once the device is connected.
            MenuDeviceAction.Mirror ->
                if (!mirrorAllowed(id)) {
                    notice.value = MenuNotice.MirrorNotIncluded
                } else {
                    navigator.closeMenu()
                    onDevice(id, ShowScreenAction(link))
                }

            // linkFiles returns a fingerprint only for a connected peer that serves files. If the
            // Files feature is blocked for that fingerprint, nothing happens and the menu stays
            // open. With no fingerprint, the menu closes but nothing opens.
            MenuDeviceAction.OpenInFinder -> {
                val fingerprint = linkFiles(id)
                if (fingerprint == null || !blocked(fingerprint, DeviceFeature.Files)) {
                    navigator.closeMenu()
                    fingerprint?.let(::openInFinder)
                }
            }

            is MenuDeviceAction.Access ->
                state.value.devices.firstOrNull { it.id == id }?.access?.let { card ->
                    peerOf(id)?.let { peer ->
                        onAccess(peer.peer.fingerprint.value, card.feature, action.event)
                    }
                }

            // The card's cameraOn flag picks the branch: a device whose camera is on stops it, and
            // any other starts it after connecting. With no card for the id, only the menu closes.
            MenuDeviceAction.Camera -> {
                navigator.closeMenu()
                state.value.devices.firstOrNull { it.id == id }?.let { device ->
                    if (device.cameraOn) {
                        navigator.stopCamera()
                    } else {
                        onDevice(id) { navigator.startCamera(it.value) }
                    }
                }
            }

            // OpenDevice and ShowNotifications close the menu before opening their window.
            MenuDeviceAction.OpenDevice -> {
                navigator.closeMenu()
                navigator.showDevice(listOf(id))
            }

            MenuDeviceAction.ShowNotifications -> {
                navigator.closeMenu()
                navigator.showPhone()
            }
        }
    }

    // Runs act on the device once connectThen has it connected.
    private fun onDevice(id: String, act: (Fingerprint) -> Unit) {
        // With no peer for the id, act never runs. Otherwise the fingerprint is read once and
        // given to both connectThen and act.
        val device = peerOf(id)?.peer?.fingerprint ?: return
        connectThen(device) { act(device) }
    }

    // An empty list returns before any peer lookup. Otherwise files go to the same target rule as
    // SendFile, and the menu is not closed.
    fun dropFiles(id: String, paths: List<String>) {
        if (paths.isEmpty()) return
        sendTarget(id)?.let { navigator.sendFiles(it, paths) }
    }

    // Checks run in order. The extend allowance comes first, so a user without it sees
    // ExtendNotIncluded even if screen recording is also missing. Next, a missing recording
    // permission closes the menu and opens the permissions screen. quickConnect starts only when
    // both checks pass.
    private fun extend(id: String) {
        when {
            !extendAllowed() -> notice.value = MenuNotice.ExtendNotIncluded

            !permissions.canRecordScreen() -> {
                navigator.closeMenu()
                navigator.showScreenPermissions()
            }

            else -> connection.quickConnect(id)
        }
    }

    // With Finder enabled, the files are revealed there. Otherwise the files view opens every
    // time, and the Finder prompt follows only the first time.
    private fun openInFinder(fingerprint: String) {
        if (finderEnabled()) {
            navigator.revealInFinder(fingerprint)
        } else {
            navigator.showFiles(fingerprint)
            if (!askedAboutFinder) {
                askedAboutFinder = true
                navigator.showFinderPrompt()
            }
        }
    }

    // Null when the peer is missing, not connected or does not serve files; the result drives both
    // the blocked check and openInFinder.
    private fun linkFiles(id: String): String? {
        val peer = peerOf(id)
        return if (peer?.connected == true && FileMessages.servesFiles(peer.peer)) peer.peer.fingerprint.value else null
    }

    // Like linkFiles, but also accepts a connected peer that takes shares; SendFile and dropFiles
    // both use it.
    private fun sendTarget(id: String): String? {
        val peer = peerOf(id)
        return if (peer?.connected == true && (ShareMessages.takesShares(peer.peer) || FileMessages.servesFiles(peer.peer))) {
            peer.peer.fingerprint.value
        } else null
    }

    // Matches on the fingerprint string, and the first peer with that value wins.
    private fun peerOf(id: String): LinkedPeer? = link.peers.value.firstOrNull { it.peer.fingerprint.value == id }

    // The keychain notice shows while the keychain or the link start is still waiting.
    private var keychainWaits = false
    private var startWaits = false

    // Both setters go through setNotWaitingFor, so changing a flag and updating the notice happen
    // under one lock.
    fun keychainLocked(locked: Boolean) = setNotWaitingFor { keychainWaits = locked }

    fun linkWaiting(waiting: Boolean) = setNotWaitingFor { startWaits = waiting }

    // After the flag changes, either flag being true shows KeychainLocked, but only when no other
    // notice is set. Both flags false clear the notice only when it is KeychainLocked. Example:
    // with MirrorNotIncluded showing, locking the keychain leaves MirrorNotIncluded in place, and
    // unlocking later leaves it too.
    @Synchronized
    private fun setNotWaitingFor(change: () -> Unit) {
        change()
        if (keychainWaits || startWaits) notice.compareAndSet(null, MenuNotice.KeychainLocked)
        else notice.compareAndSet(MenuNotice.KeychainLocked, null)
    }

    // Every action that reaches here closes the menu first, including ones the when below ignores.
    // Messages opens the newest message's conversation when there is one, else the message list.
    private fun leave(action: MenuAction) {
        navigator.closeMenu()
        when (action) {
            MenuAction.ScreenRecordingSettings -> launcher.open(
                "x-apple.systempreferences:com.apple.preference.security?Privacy_ScreenCapture",
            )

            MenuAction.OpenApp -> navigator.showSettings(MacSettingsSection.Home)
            MenuAction.Settings -> navigator.showSettings(MacSettingsSection.General)
            MenuAction.Messages -> messages.value?.let { navigator.showConversation(it.key) } ?: navigator.showMessages()
            MenuAction.OpenAudio -> navigator.showAudio()
            MenuAction.GetApp -> navigator.showInstall()
            MenuAction.Quit -> navigator.quit()
            else -> Unit
        }
    }

    // Runs for every combined emission and once for the initial value. It names peers with the
    // user's device names, builds a card per peer and picks the problem to show. Clearing
    // dismissedProblem here makes the combine emit again with the cleared overlay.
    private fun panel(
        links: Links,
        settings: MacSettings,
        overlay: Overlay,
        sizes: Sizes,
        running: Running,
    ): MenuPanelUiState {
        // raw keeps the snapshot without the user's names. Targets, candidates and sessions are
        // read from it, while the named copy only supplies names for the problem.
        val raw = links.snapshot
        val snapshot = raw.named(settings.deviceNames)
        val peers = links.peers.named(settings.deviceNames)
        val failure = snapshot.state as? ConnectionState.Failed
        // A dismissal holds only for the failure it was made on.
        if (failure == null && overlay.dismissedProblem != null) {
            // compareAndSet leaves alone any dismissal stored after this emission's overlay was
            // read.
            dismissedProblem.compareAndSet(overlay.dismissedProblem, null)
        }
        // Fingerprints currently streamed to. A listed peer in this set gets current = true, which
        // stops card from treating it as waiting for a manual connect.
        val streaming = raw.targets.map { it.fingerprint }.toSet()
        // Fingerprints of link candidates. A connected peer in this set is listed even when it is
        // neither a phone nor a TV.
        val onLink = raw.candidates.map { it.fingerprint }.toSet()
        // Listed here: connected peers that are phones, TVs (whose media and remote need no
        // display) or link candidates. current marks those being streamed to.
        val around = peers
            .filter { it.connected && (it.peer.isPhone || it.peer.isTv || isTv(it.peer.fingerprint) || it.peer.fingerprint.value in onLink) }
            .map { linked -> known(linked, settings, linked.peer.fingerprint.value in streaming) }
        // Peers not listed above are shown as away.
        val listed = around.flatMap { it.ids }.toSet()
        // This includes connected peers that are neither phones, TVs nor candidates.
        val away = peers
            .filter { it.peer.fingerprint.value !in listed }
            .map { linked -> known(linked, settings, current = false, away = true) }
        // Listed cards come before away ones, and each group keeps the peer order.
        val devices = (around + away).map { known ->
            card(known, raw, sizes, running, links.notifications, settings, overlay.connectedByHand)
        }
        // The problem shows only while there is a failure that differs from the dismissed one. Its
        // name comes from the failure's fingerprint when that resolves to a name, else from the
        // snapshot's focus name.
        val problem = failure?.takeIf { it != overlay.dismissedProblem }?.let {
            MenuProblem(
                it.failure.kind.toMenuFailure(),
                it.fingerprint?.let { id -> snapshot.nameOf(id) } ?: snapshot.focusName,
            )
        }
        // The message row and the media settings pass straight through from their sources.
        return MenuPanelUiState(devices, links.messages?.row, overlay.notice, problem, running.media.settings)
    }

    // ids holds only the peer's own fingerprint, so id and ids name the same device. A kind saved
    // in device settings wins; without one, a phone is Phone and anything else is Device.
    private fun known(peer: LinkedPeer, settings: MacSettings, current: Boolean, away: Boolean = false): Known {
        val id = peer.peer.fingerprint.value
        val ids = listOf(id)
        val kept = ids.firstNotNullOfOrNull { settings.deviceSettings[it] }?.kind?.ui
        return Known(
            id,
            kept ?: if (peer.peer.isPhone) DeviceKind.Phone else DeviceKind.Device,
            current,
            ids,
            peer,
            away,
        )
    }

    // Builds one card: it decides the connection state and the actions offered, and fills in live
    // details, many of which are dropped unless the peer is connected.
    private fun card(
        known: Known,
        raw: ConnectionService.Snapshot,
        sizes: Sizes,
        running: Running,
        notifications: List<NotificationRecord>,
        settings: MacSettings,
        connectedByHand: Set<String>,
    ): MenuDeviceCard {
        // Device settings for this id and kind; connectAutomatically and orientation come from
        // here.
        val own = settings.deviceSettingsOf(known.ids, known.kind.linked)
        // A device that does not connect on its own stays offline until the user connects it.
        val waitsForConnect = !own.connectAutomatically && !known.current &&
            known.ids.none { it in connectedByHand }
        // The first session found for the device. Because ids holds only known.id, this comes down
        // to raw.sessionOf(known.id).
        val session = (listOf(known.id) + known.ids).firstNotNullOfOrNull { raw.sessionOf(it) }
        val id = known.peer.peer.fingerprint.value
        val failed = session?.state as? ConnectionState.Failed
        val target = session?.target
        // A device counts as relayed if the snapshot lists it as relayed or its connection label
        // has Relay reach. Relayed changes both the starting state and the extend availability.
        val relayed = known.ids.any(raw.relayed::contains) || id in raw.relayed ||
            running.connections[id]?.reach == ConnectionReach.Relay
        // The first matching branch wins. Example: a device with connectAutomatically off, not
        // streamed to, not connected by hand and with no session is Offline. The same device with
        // a Starting session over a relay shows Connected, and without the relay shows Connecting.
        // A failed session shows Failed even for a device that would otherwise wait.
        val state = when {
            known.away || (waitsForConnect && session == null) -> MenuDeviceState.Offline
            failed != null -> MenuDeviceState.Failed(failed.failure.kind.toMenuFailure())
            session == null || target == null -> MenuDeviceState.Connected
            session.state == ConnectionState.Starting && relayed -> MenuDeviceState.Connected
            session.state == ConnectionState.Starting -> MenuDeviceState.Connecting
            // Example: with two sessions and no entry in byDevice for this target, reported is
            // null even when latest holds a size, and settings.display.shown gets null.
            session.extending -> {
                // The latest reported size only counts when a single session is running.
                val reported = sizes.byDevice[target.fingerprint]
                    ?: sizes.latest?.takeIf { raw.sessions.size == 1 }
                val display = settings.display.shown(reported)
                MenuDeviceState.Extending(display.width, display.height)
            }
            else -> MenuDeviceState.NotShowing
        }
        // The actions offered depend on the peer's features, whether it is a TV by its flag or by
        // isTv, whether it is connected, whether it came from a share, and whether it takes
        // shares.
        val capabilities = DeviceActions.mac(
            known.peer.peer.features,
            known.peer.peer.isTv || isTv(known.peer.peer.fingerprint),
            known.peer.connected,
            known.peer.peer.origin is PeerOrigin.Shared,
            ShareMessages.takesShares(known.peer.peer),
        )
        val fingerprints = known.ids.toSet()
        // Only notifications from this device's fingerprints count. With none, the card carries no
        // notification summary.
        val forThis = notifications.filter { it.peer.value in fingerprints }
        // Both Extending and NotShowing count, so brightness and orientation stay available while
        // a session runs but shows nothing.
        val extending = state is MenuDeviceState.Extending || state is MenuDeviceState.NotShowing
        // The name is the user's device name, else the peer's own. Access, connection, battery,
        // media, switch route, network and live link are dropped for a peer that is not connected,
        // while sound, seen, nearby, hotspot offer, ring and use are kept regardless. unreachable
        // shows only on an Offline card. stage is looked up by a Fingerprint built from the id,
        // while uses and wifiNames use the peer's own fingerprint.
        return MenuDeviceCard(
            id = known.id,
            name = known.ids.firstNotNullOfOrNull(settings.deviceNames::get) ?: known.peer.peer.name,
            kind = known.kind,
            state = state,
            actions = capabilities,
            connectAutomatically = own.connectAutomatically,
            cable = cabled(id),
            stage = running.stages[Fingerprint(id)],
            tv = id.takeIf { known.peer.peer.isTv || isTv(known.peer.peer.fingerprint) },
            form = formOf(known.peer.peer),
            notifications = forThis.takeIf(List<NotificationRecord>::isNotEmpty)
                ?.let { MenuNotifications(it.size, menuAppIcons(it)) },
            fullBrightness = known.ids.firstNotNullOfOrNull(sizes.brightness::get)?.takeIf { extending },
            mirroring = id in running.mirroring,
            cameraOn = id == running.cameraOn,
            orientation = own.orientation.takeIf { extending && known.peer.connected },
            // Live details are only shown while the device is connected.
            access = running.access[id]?.takeIf { known.peer.connected },
            unreachable = state == MenuDeviceState.Offline && id in running.unreachable,
            connection = running.connections[id]?.takeIf { known.peer.connected },
            battery = running.batteries[id]?.takeIf { known.peer.connected },
            media = running.media.players[id]?.takeIf { known.peer.connected },
            mediaNeedsAccess = id in running.media.needAccess && known.peer.connected,
            sound = running.sound[id],
            seen = running.seen[id],
            nearby = id in running.nearby,
            hotspotOffer = id in running.hotspotOffers,
            extend = if (relayed) ExtendAvailability.Relayed else ExtendAvailability.Available,
            ringable = DeviceActions.ringable(
                known.peer.connected,
                id in running.wakeable,
                id in running.signedOut,
                id in running.paused,
            ),
            lookable = lookable(known.peer.peer.fingerprint),
            use = running.uses[known.peer.peer.fingerprint] ?: UseState.Idle,
            ring = running.rings[id] ?: RingState.Idle,
            paused = id in running.paused,
            signedOut = id in running.signedOut,
            live = if (known.peer.connected) liveOf(id) else noLive,
            reconnecting = !known.peer.connected && known.peer.peer.fingerprint in running.comingBack,
            switchingTo = running.switches[id]?.takeIf { known.peer.connected }?.let { RouteSwitch.icon(it) },
            network = running.wifiNames[known.peer.peer.fingerprint]?.takeIf { known.peer.connected },
        )
    }

    // One peer ready for card: the kind chosen by known, whether it is streamed to, and whether it
    // belongs to the away group.
    private data class Known(
        val id: String,
        val kind: DeviceKind,
        val current: Boolean,
        val ids: List<String>,
        val peer: LinkedPeer,
        val away: Boolean = false,
    )

    // The first combine group: the connection snapshot, the peers, the unread notifications and
    // the newest message, handed to panel as one value.
    private data class Links(
        val snapshot: ConnectionService.Snapshot,
        val peers: List<LinkedPeer>,
        val notifications: List<NotificationRecord>,
        val messages: NewestMessage?,
    )

    // State held by the menu itself.
    private data class Overlay(
        val notice: MenuNotice?,
        val dismissedProblem: ConnectionState.Failed?,
        val connectedByHand: Set<String> = emptySet(),
    )

    // latest is the single reported stream size, byDevice holds sizes per target fingerprint, and
    // brightness holds the full-brightness flag per id. card prefers byDevice and uses latest only
    // when one session runs.
    private data class Sizes(
        val latest: DisplaySize?,
        val byDevice: Map<String, DisplaySize>,
        val brightness: Map<String, Boolean>,
    )

    // Per-device live state, keyed by fingerprint.
    internal data class Running(
        val mirroring: Set<String>,
        val cameraOn: String?,
        val access: Map<String, FeatureAccessUiState> = emptyMap(),
        val unreachable: Set<String> = emptySet(),
        val connections: Map<String, ConnectionLabel> = emptyMap(),
        val batteries: Map<String, Battery> = emptyMap(),
        val seen: Map<String, Seen> = emptyMap(),
        val paused: Set<String> = emptySet(),
        val signedOut: Set<String> = emptySet(),
        val nearby: Set<String> = emptySet(),
        val hotspotOffers: Set<String> = emptySet(),
        val rings: Map<String, RingState> = emptyMap(),
        val wakeable: Set<String> = emptySet(),
        val media: MenuMedia = MenuMedia(),
        val sound: Map<String, DeviceSoundUiState> = emptyMap(),
        val uses: Map<Fingerprint, UseState> = emptyMap(),
        val stages: Map<Fingerprint, ConnectStage> = emptyMap(),
        val comingBack: Set<Fingerprint> = emptySet(),
        val switches: Map<String, LinkRoute> = emptyMap(),
        val wifiNames: Map<Fingerprint, String> = emptyMap(),
    )

    // Device state gathered before it is merged into Running.
    internal data class Live(
        val rings: Map<String, RingState>,
        val wakeable: Set<String>,
        val media: MenuMedia,
        val sound: Map<String, DeviceSoundUiState>,
        val uses: Map<Fingerprint, UseState>,
        val stages: Map<Fingerprint, ConnectStage> = emptyMap(),
        val comingBack: Set<Fingerprint> = emptySet(),
        val switches: Map<String, LinkRoute> = emptyMap(),
        val wifiNames: Map<Fingerprint, String> = emptyMap(),
    )
}
