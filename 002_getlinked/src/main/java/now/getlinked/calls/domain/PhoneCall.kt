package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding and then take their default; id, app, appName
 * and state must always be present.
 */
@Serializable
data class PhoneCall(
    val id: String,
    val app: String,
    val appName: String,
    val state: CallState,
    /** Who the call is with; null when unknown. */
    val caller: String? = null,
    /** Optional secondary line. */
    val detail: String? = null,
    /** Caller artwork. */
    val avatar: String? = null,
    /** Calling app's icon. */
    val icon: String? = null,
    /** When the call became active or ringing. */
    val since: Long? = null,
    /** True while the ringer is silenced. */
    val silenced: Boolean = false,
    /** This device's microphone is muted. */
    val micMuted: Boolean = false,
    /** Current audio route. */
    val route: String? = null,
    /** The device's reachable audio endpoints. */
    val routes: List<AudioRoute> = emptyList(),
    /** Actions offered for the call's current state. */
    val actions: Set<CallAction> = emptySet(),
    /** Carrier (cellular) line rather than a VoIP call. */
    val cellular: Boolean = false,
) {
    /**
     * Derived from state on each read; without a backing field it is left out of the serialized
     * form.
     */
    val ringing: Boolean get() = state == CallState.Ringing
}
