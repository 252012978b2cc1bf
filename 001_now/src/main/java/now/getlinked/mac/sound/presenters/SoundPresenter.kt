/*
 * Builds the Mac's per-phone sound rows and sends each row's events back to the sound,
 * do-not-disturb and settings collaborators. Live phone sound, connected peers, DND state and DND
 * settings are bundled into a Live snapshot. That snapshot is then combined with Mac settings,
 * Focus state and Bluetooth lists, so any change rebuilds the whole map through ui. Actions aimed
 * at a phone go through connectThen, which by default runs them at once.
 */
package now.getlinked.mac.sound.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.bluetooth.ui.BluetoothListUiState
import now.getlinked.dnd.application.DndLink
import now.getlinked.dnd.domain.DndReach
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.domain.DndState
import now.getlinked.dnd.domain.DndSync
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.dnd.ui.DndNote
import now.getlinked.dnd.ui.DndUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.dnd.adapters.MacFocusState
import now.getlinked.mac.dnd.ports.FocusAccess
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.sound.application.MacSoundLink
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.ui.DeviceSoundUiState
import now.getlinked.sound.ui.SoundEvent

/** Turns the phone-sound map — plus link and settings — into the row map. */
class SoundPresenter(
    private val sound: MacSoundLink,
    private val dnd: DndLink,
    private val peers: StateFlow<List<LinkPeer>>,
    private val settings: StateFlow<MacSettings>,
    private val updateSettings: ((MacSettings) -> MacSettings) -> Unit,
    focus: StateFlow<MacFocusState>,
    private val names: (Fingerprint) -> String?,
    private val addShortcuts: () -> Unit,
    private val allowFocus: () -> Unit,
    private val openFocusSettings: () -> Unit,
    private val openDevice: (String) -> Unit,
    private val askAccess: (Fingerprint) -> Unit,
    scope: CoroutineScope,
    bluetooth: StateFlow<Map<String, BluetoothListUiState>> = MutableStateFlow(emptyMap()),
    private val onBluetooth: (String, BluetoothEvent) -> Unit = { _, _ -> },
    private val connectThen: (Fingerprint, () -> Unit) -> Unit = { _, act -> act() },
) {
    // Shared eagerly in scope with an empty starting map, which stays in place until every source
    // flow has produced a value.
    val devices: StateFlow<Map<String, DeviceSoundUiState>> = combine(
        combine(sound.phones, peers, dnd.peers, dnd.settings, ::Live),
        settings,
        focus,
        bluetooth,
    ) { l, s, f, bt -> ui(l, s, f, bt) }
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    // The fingerprint is built from id once; Toggle, OpenSettings and Bluetooth use the raw id
    // string instead.
    fun onEvent(id: String, event: SoundEvent) {
        val fp = Fingerprint(id)
        when (event) {
            // Flips whether this id is in soundOpen: an open row is removed and a closed one is
            // added, and ui reads the set back as the row's open flag.
            SoundEvent.Toggle -> updateSettings {
                it.copy(
                    soundOpen = if (id in it.soundOpen) it.soundOpen - id else it.soundOpen + id,
                )
            }

            is SoundEvent.Change -> connectThen(fp) { sound.change(fp, event.change) }

            is SoundEvent.DoNotDisturb -> connectThen(fp) {
                // When syncing with this phone is Off, the switch uses OtherOnly; any other sync
                // value uses Both.
                val reach = if (dnd.settingsOf(fp).sync == DndSync.Off) {
                    DndReach.OtherOnly
                } else {
                    DndReach.Both
                }
                dnd.change(listOf(fp), event.on, reach)
            }

            SoundEvent.OpenSettings -> openDevice(id)
            SoundEvent.AskAccess -> askAccess(fp)

            is SoundEvent.Dnd -> onDnd(fp, event.event)

            is SoundEvent.Bluetooth -> onBluetooth(id, event.event)
        }
    }

    // Maps DND row events onto per-phone settings changes; note fixes call the injected actions,
    // and AllowAccess reuses askAccess with this phone's fingerprint.
    private fun onDnd(fp: Fingerprint, event: DndEvent) = when (event) {
        is DndEvent.SyncChanged -> dnd.changeSettings(fp) {
            // The on/off switch only ever picks Both or Off; a specific direction comes through
            // DirectionPicked.
            copy(sync = if (event.on) DndSync.Both else DndSync.Off)
        }

        is DndEvent.DirectionPicked -> dnd.changeSettings(fp) { copy(sync = event.sync) }
        is DndEvent.LetOther -> dnd.changeSettings(fp) { copy(phoneControlsMac = event.allowed) }
        is DndEvent.ChangeOther -> dnd.changeSettings(fp) { copy(macControlsPhone = event.allowed) }

        is DndEvent.FixNote -> when (event.note) {
            DndNote.AddShortcuts -> addShortcuts()
            DndNote.AllowFocus -> allowFocus()
            DndNote.FocusDenied -> openFocusSettings()
            DndNote.AllowAccess -> askAccess(fp)
        }
    }

    // Rows come only from l.phones, so a connected peer with no phone-sound entry gets no row.
    private fun ui(
        l: Live,
        s: MacSettings,
        focus: MacFocusState,
        bt: Map<String, BluetoothListUiState>,
    ): Map<String, DeviceSoundUiState> = l.phones.entries.associate { (fp, phone) ->
        val shared = l.shared[fp] ?: dnd.settingsOf(fp)
        // Falls back from the injected name lookup to the peer's name, then to the raw fingerprint
        // value.
        val name = names(fp) ?: l.peers.firstOrNull { it.fingerprint == fp }?.name ?: fp.value
        // Settings prefer the live shared map and fall back to dnd.settingsOf; canChange follows
        // macControlsPhone, and with no DND state the other side counts as off and settable.
        fp.value to DeviceSoundUiState(
            id = fp.value,
            device = name,
            sound = phone,
            connected = l.peers.any { it.fingerprint == fp },
            canChange = shared.macControlsPhone,
            dnd = DndUiState(
                side = DndSide.Mac,
                other = name,
                settings = shared,
                connected = l.peers.any { it.fingerprint == fp },
                otherOn = l.dnd[fp]?.on ?: false,
                otherSettable = l.dnd[fp]?.settable ?: true,
                note = note(focus),
            ),
            open = fp.value in s.soundOpen,
            bluetooth = bt[fp.value],
        )
    }

    // Checked in order, so denied access wins over not-asked, which wins over missing shortcuts;
    // denied access with no shortcuts yields FocusDenied. Every row gets the same note.
    private fun note(focus: MacFocusState): DndNote? = when {
        focus.access == FocusAccess.Denied -> DndNote.FocusDenied
        focus.access == FocusAccess.NotAsked -> DndNote.AllowFocus
        !focus.shortcuts -> DndNote.AddShortcuts
        else -> null
    }

    // Groups the first four sources into one value, so the outer combine takes four flows instead
    // of seven.
    private data class Live(
        val phones: Map<Fingerprint, PhoneSound>,
        val peers: List<LinkPeer>,
        val dnd: Map<Fingerprint, DndState>,
        val shared: Map<Fingerprint, DndSettings>,
    )
}
