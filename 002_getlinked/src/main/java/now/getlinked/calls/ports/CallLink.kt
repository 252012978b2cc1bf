package now.getlinked.calls.ports

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import now.getlinked.calls.application.MirroredCall
import now.getlinked.calls.domain.CallCommand
import now.getlinked.link.domain.Fingerprint

/**
 * This device's half of the call-link conversation: call state mirrored from linked peers
 * arrives here, commands for them leave here.
 */
interface CallLink {
    /** Every call currently mirrored over the link. */
    val calls: StateFlow<List<MirroredCall>>

    /** Sends [command] to [peer] over the link. */
    fun perform(peer: Fingerprint, command: CallCommand)

    /**
     * Friendly Bluetooth names for connected peers, keyed by fingerprint. Empty by default.
     */
    val bluetoothNames: StateFlow<Map<Fingerprint, String>> get() = NO_NAMES
}

/** Shared empty default for [CallLink.bluetoothNames]. */
private val NO_NAMES: StateFlow<Map<Fingerprint, String>> =
    MutableStateFlow(emptyMap<Fingerprint, String>())
