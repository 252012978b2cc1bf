/*
 * Bridges linked-phone call data to answering calls on this Mac: it keeps a map of hands-free
 * checks per peer that has a Bluetooth name, publishes it alongside the AnswerHere state as view
 * and as guide rows, and forwards answer, move, hang-up and mute to AnswerHere. The map is filled
 * by refresh, which runs when a new Bluetooth name appears, after a permission request, and in a
 * polling loop while a guide is shown or a cellular call rings. Peers whose Bluetooth name
 * disappears are pruned from the map at once. All collectors start in init on the given scope.
 */
package now.getlinked.mac.calls.presenters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.calls.application.AnswerHere
import now.getlinked.calls.application.AnswerHereView
import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeSetup
import now.getlinked.calls.ports.AnswerHereCalls
import now.getlinked.calls.ports.CallLink
import now.getlinked.calls.ports.HandsFree
import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * Owns answer-on-this-Mac: periodic setup checks, the [AnswerHere] bridge, and the
 * answer/move/hang-up/mute presentation.
 */
class AnswerHerePresenter(
    private val handsFree: HandsFree,
    private val link: CallLink,
    connected: StateFlow<List<LinkPeer>>,
    store: MacSettingsStore,
    private val launcher: Launcher,
    private val scope: CoroutineScope,
    private val openGuide: (Fingerprint) -> Unit = {},
    private val pollEvery: Duration = 3.seconds,
) : AnswerHereCalls {
    private val answerHere: AnswerHere = AnswerHere(handsFree, scope)

    // Holds only peers that have been checked and still have a Bluetooth name; it starts empty, so
    // nothing shows until the first refresh finishes.
    private val checks = MutableStateFlow<Map<Fingerprint, HandsFreeCheck>>(emptyMap())

    // Checks are filtered to peers with a current Bluetooth name, so a check can never outlive its
    // name in the published view.
    override val view: StateFlow<AnswerHereView> = combine(answerHere.state, checks, link.bluetoothNames) { state, checks, names ->
        AnswerHereView(state, checks.filterKeys(names::containsKey).mapValues { (_, check) -> HandsFreeSetup.of(check) })
    }.stateIn(scope, SharingStarted.Eagerly, AnswerHereView())

    // A row exists only for a peer that has already been checked.
    val guides: StateFlow<Map<String, AnswerHereSetupUiState>> =
        combine(link.bluetoothNames, checks, connected, store.settings) { names, checks, peers, settings ->
            names.mapNotNull { (fingerprint, bluetoothName) ->
                val peer = fingerprint.value
                // Display name takes the user's saved name first, then the connected peer's name,
                // then the Bluetooth name.
                val name = settings.deviceNames[peer]
                    ?: peers.firstOrNull { it.fingerprint.value == peer }?.name
                    ?: bluetoothName
                peer to AnswerHereSetupUiState(peer, name, bluetoothName, checks[fingerprint] ?: return@mapNotNull null)
            }.toMap()
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    // Number of guide rows currently on screen; while any is shown, poll.
    private val guidesShown = MutableStateFlow(0)

    init {
        // Each new list of calls is handed to AnswerHere so its state follows the link's calls.
        scope.launch { link.calls.collect(answerHere::callsChanged) }
        // Prune devices that disappeared immediately; re-check only when a device appears.
        scope.launch {
            var known = emptySet<Fingerprint>()
            link.bluetoothNames.collect { names ->
                checks.update { it.filterKeys(names::containsKey) }
                // Only new keys trigger a check: going from {A} to {A, B} refreshes, while {A, B}
                // to {A} only prunes.
                if (names.keys - known != emptySet<Fingerprint>()) refresh()
                known = names.keys
            }
        }
        scope.launch { poll() }

    }

    /** Answers only when the peer has a known Bluetooth name. */
    override fun answer(peer: Fingerprint, callId: String) {
        // Without a Bluetooth name for the peer, the call returns without answering.
        answerHere.answer(peer, callId, link.bluetoothNames.value[peer] ?: return)
    }

    override fun moveToPhone() = answerHere.moveToPhone()
    override fun hangUp() = answerHere.hangUp()
    override fun mute(on: Boolean) = answerHere.mute(on)

    /** Opens the setup guide for [peer]. */
    override fun setUp(peer: Fingerprint) = openGuide(peer)

    fun onEvent(id: String, event: AnswerHereSetupEvent) {
        // A null check, meaning the peer has not been checked yet, sends the permission events
        // below into the request branch rather than the settings branch.
        val check = checks.value.entries.firstOrNull { it.key.value == id }?.value
        when (event) {
            AnswerHereSetupEvent.OpenBluetoothSettings -> launcher.open("x-apple.systempreferences:com.apple.BluetoothSettings")
            AnswerHereSetupEvent.AllowBluetooth -> if (check?.bluetooth == HandsFreeCheck.Permission.Denied) {
                launcher.open("x-apple.systempreferences:com.apple.preference.security?Privacy_Bluetooth")
            } else scope.launch {
                handsFree.allowBluetooth()
                refresh()
            }
            AnswerHereSetupEvent.AllowMicrophone -> if (check?.microphone == HandsFreeCheck.Permission.Denied) {
                launcher.open("x-apple.systempreferences:com.apple.preference.security?Privacy_Microphone")
            } else scope.launch {
                handsFree.allowMicrophone()
                refresh()
            }
            is AnswerHereSetupEvent.Shown -> guidesShown.update { (it + if (event.shown) 1 else -1).coerceAtLeast(0) }
        }
    }

    /** Re-checks every [pollEvery] while a guide is shown or a cellular call is ringing. */
    private suspend fun poll() {
        // When watching turns false, collectLatest cancels the running loop; the new false value
        // then does nothing, which ends polling.
        combine(guidesShown, link.calls) { shown, calls -> shown > 0 || calls.any { it.call.ringing && it.call.cellular } }
            .distinctUntilChanged()
            .collectLatest { watching -> while (watching) { refresh(); delay(pollEvery) } }
    }

    // Iterates a snapshot of the names, running one check per peer in turn.
    private suspend fun refresh() = link.bluetoothNames.value.forEach { (peer, name) ->
        val check = handsFree.check(name)
        // The check suspends, so the peer may have vanished meanwhile; the membership test keeps a
        // pruned peer from being re-added.
        checks.update { if (peer in link.bluetoothNames.value) it + (peer to check) else it }
    }

}
