/*
 * Reads and writes each peer's input mode choice through the Mac settings store, and keeps the
 * modes of live sessions in an in-memory state flow. Both settings calls address a device by its
 * fingerprint string and the kind that kindOf gives.
 */
package now.getlinked.mac.input.adapters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeChoice
import now.getlinked.input.ports.InputModeStore
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.deviceSettingsOf

/**
 * The persisted per-peer [InputModeChoice], kept in the Mac settings, plus the
 * input modes of the sessions of this run.
 */
internal class SettingsInputModeStore(
    private val settings: MacSettingsStore,
    private val kindOf: (Fingerprint) -> DeviceKind,
) : InputModeStore {

    private val mutableSessions = MutableStateFlow<Map<Fingerprint, InputMode>>(emptyMap())
    val sessions: StateFlow<Map<Fingerprint, InputMode>> = mutableSessions.asStateFlow()

    override fun choice(peer: LinkPeer): InputModeChoice =
        settings.settings.value.deviceSettingsOf(
            listOf(peer.fingerprint.value),
            kindOf(peer.fingerprint),
        ).inputChoice

    /**
     * Uses the same fingerprint list and kind as choice, so a later choice reads back the stored
     * mode and its time.
     */
    override fun adopt(peer: LinkPeer, choice: InputModeChoice) {
        settings.change(listOf(peer.fingerprint.value), kindOf(peer.fingerprint)) {
            copy(input = choice.mode, inputAt = choice.at)
        }
    }

    override fun session(peer: LinkPeer, mode: InputMode?) {
        mutableSessions.update {
            // A null mode drops the peer's entry. Any other mode replaces an earlier one, and
            // update retries if another thread changes the map meanwhile.
            if (mode == null) it - peer.fingerprint else it + (peer.fingerprint to mode)
        }
    }
}
