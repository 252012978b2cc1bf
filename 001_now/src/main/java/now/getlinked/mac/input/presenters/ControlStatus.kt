package now.getlinked.mac.input.presenters

import androidx.compose.runtime.internal.StabilityInferred
import now.getlinked.input.domain.InputMessage

/** Control state: whether this Mac may inject events, the devices' statuses and the extended Links. */
@StabilityInferred(parameters = 0)
data class ControlStatus(
    /** Whether this Mac may inject events. */
    val macAllowed: Boolean,
    /** Live status per connected device fingerprint. */
    val devices: Map<String, InputMessage.Status> = emptyMap(),
    /** Fingerprints of the connected Links this Mac is currently streaming to. */
    val extending: Set<String> = emptySet(),
)
