package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.account.domain.DeviceNames
import now.getlinked.connection.application.ConnectionService
import now.getlinked.files.domain.FileMessages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.linked
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.share.domain.ShareMessages

class SettingsPresenter(
    private val connection: ConnectionService,
    private val settings: MacSettingsStore,
    private val navigator: SettingsNavigator,
    private val scope: CoroutineScope,
    private val link: MacLink,
    private val mirroring: StateFlow<Set<Fingerprint>>,
    private val renameOnAccount: (String, String) -> Unit,
    private val pins: StateFlow<RemotePins.State>,
    private val choosePin: suspend (String) -> Boolean,
    private val confirmPinChange: suspend () -> Boolean,
    private val page: MutableStateFlow<Page>,
) {

    /** whether a pin is already set, or the pins haven't loaded yet. */
    private fun hasPin(): Boolean {
        // until pins have loaded, a pin counts as set.
        return pins.value.hasPin || !pins.value.loaded
    }

    /** open the pin dialog, after confirming the change if a pin is already set. */
    private fun choosePin() {
        page.update { it.copy(section = MacSettingsSection.Remote, pinConfirm = false) }
        if (!pins.value.hasPin) {
            page.update { it.copy(pinDialog = true) }
            return
        }
        // the confirmation suspends, so it runs in scope; the section is set again because the
        // page may have changed while waiting.
        scope.launch {
            if (confirmPinChange()) page.update { it.copy(section = MacSettingsSection.Remote, pinDialog = true) }
        }
    }

    /** choose the given pin; the dialog stays open if it couldn't be saved. */
    private fun savePin(pin: String) {
        // a save already in flight makes further submits do nothing, so a pin is chosen at most
        // once at a time.
        if (page.value.pinSaving) return
        page.update { it.copy(pinSaving = true) }
        scope.launch {
            val saved = choosePin(pin)
            // the saving flag clears either way, but the dialog closes only when the pin was
            // saved.
            page.update { it.copy(pinSaving = false, pinDialog = !saved) }
        }
    }

    /** the fingerprint of the device `id`, if it is connected and serves files. */
    fun filesFingerprint(id: String): String? =
        (rows().firstOrNull { id in it.ids }?.peer
            ?: link.peers.value.firstOrNull { it.peer.fingerprint.value == id })
            ?.takeIf { it.connected && FileMessages.servesFiles(it.peer) }?.peer?.fingerprint?.value

    /** the fingerprint of the device `id`, if it is connected and takes shares or serves files. */
    fun sendFingerprint(id: String): String? =
        (rows().firstOrNull { id in it.ids }?.peer
            ?: link.peers.value.firstOrNull { it.peer.fingerprint.value == id })
            ?.takeIf { it.connected && (ShareMessages.takesShares(it.peer) || FileMessages.servesFiles(it.peer)) }
            ?.peer?.fingerprint?.value

    /** close the mirror window of this known device, if one is open. */
    private fun stopMirroring(id: String) {
        val fingerprint = rows().firstOrNull { it.id == id }?.peer?.peer?.fingerprint ?: return
        // a mirror window is open for this device, so close it.
        if (fingerprint in mirroring.value) navigator.closeMirror(fingerprint)
    }

    /**
     * rebuilt from the current peers on every call, so lookups see the latest devices.
     */
    private fun rows(): List<KnownRow> = knownRows(link.peers.value)

    /** apply the name from the rename dialog on the account and in the settings. */
    private fun saveName() {
        val rename = page.value.renaming ?: return
        // the dialog closes first, so it also closes when the device is gone or the name is
        // rejected.
        page.update { it.copy(renaming = null) }
        val row = rows().firstOrNull { it.id == rename.id } ?: return
        // a draft that DeviceNames.clean rejects changes nothing.
        val name = DeviceNames.clean(rename.draft) ?: return
        renameOnAccount(row.peer!!.peer.fingerprint.value, name)
        settings.update { it.saveName(row, name) }
    }

    /** apply `change` to the settings of the known device `id`. */
    private fun changeDevice(id: String, change: (DeviceSettings) -> DeviceSettings) {
        val row = rows().firstOrNull { it.id == id } ?: return
        // the change covers every id of the row, with the linked state taken from the row's kind.
        settings.change(row.ids, row.kind(settings.settings.value).linked, change)
    }

    /** the device of the session streaming to this known device, if there is one. */
    private fun extendingAs(id: String): String? {
        val row = rows().firstOrNull { it.id == id } ?: return null
        // the first session targeting this device wins; none gives null.
        return connection.snapshot.value.sessions.firstOrNull { it.target?.fingerprint == row.fingerprint }?.device
    }

}
