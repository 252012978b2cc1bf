/*
 * Builds one Signal.Call, encodes it as JSON with the Signal serializer, and sends it to the
 * device fingerprint as a Nearby signal message.
 */
package now.getlinked.mac.app

import java.util.UUID
import kotlinx.serialization.json.Json
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal
import now.getlinked.nearby.domain.NearbyMessage

// Sends one call signal to the device over Nearby.
internal class MacAppStartStatsSignalSender(
    private val app: MacApp,
    private val device: Fingerprint,
    private val byUser: Boolean,
) {
    suspend fun send() {
        // Each send gets a fresh random UUID; byUser false is sent as null, not false.
        val signal = Signal.Call(
            UUID.randomUUID().toString(),
            if (byUser) true else null,
        )
        val raw = Json.encodeToString(Signal.serializer(), signal)
        app.nearbyMessenger.send(device, NearbyMessage.Signal(raw))
    }
}
