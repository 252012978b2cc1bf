package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

import now.getlinked.account.domain.CloudException
import now.getlinked.find.ports.CloudRing
import now.getlinked.find.ports.RingTooMany
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.WakeNotSent
import now.getlinked.link.domain.WakeRefusal
import now.getlinked.link.ports.CloudWake

/**
 * Waking and ringing devices over the cloud API.
 */
class DeviceReachApi(private val api: LinkApi) : CloudWake, CloudRing {

    /** Wake [deviceId]. */
    override suspend fun wake(deviceId: Fingerprint): Unit = wakeAt(LinkApi.path("devices", deviceId.value, "wake"))

    /** Wake a guest's [guestDeviceId] on behalf of [deviceId]. */
    override suspend fun wakeGuestDevice(deviceId: Fingerprint, guest: String, guestDeviceId: String): Unit =
        wakeAt(LinkApi.path("devices", deviceId.value, "guests", guest, "devices", guestDeviceId, "wake"))

    /**
     * Post the wake request. A rejection becomes a [WakeNotSent] with the matching refusal,
     * or [WakeRefusal.Unreachable] when the message matches none.
     */
    private suspend fun wakeAt(path: String) {
        try {
            api.post(path)
        } catch (refused: CloudException.Rejected) {
            // Only rejections are translated here; other exceptions reach the caller as they are.
            throw WakeNotSent(WakeRefusal.of(refused.message) ?: WakeRefusal.Unreachable)
        }
    }

    /**
     * Ring [deviceId] and return the ring id from the answer, which [stop] ends.
     *
     * [asker] is sent along when given. A "too-many" rejection becomes [RingTooMany].
     */
    override suspend fun ring(deviceId: String, asker: String?): String {
        val reply = try {
            // With no asker the request carries no body, not an empty object.
            api.post(
                LinkApi.path("devices", deviceId, "ring"),
                asker?.let { buildJsonObject { put("asker", it) } },
            )
        } catch (refused: CloudException.Rejected) {
            // Only an exact "too-many" message becomes RingTooMany; any other rejection is
            // rethrown unchanged.
            if (refused.message == TOO_MANY) throw RingTooMany()
            throw refused
        }
        // ringId must be a JSON string, so a numeric id is refused. A missing id is reported as
        // Unreachable even though the ring request itself succeeded.
        return ((reply as? JsonObject)
            ?.get("ringId") as? JsonPrimitive)
            ?.takeIf { it.isString }?.contentOrNull
            ?: throw CloudException.Unreachable("no ring id in the answer")
    }

    /**
     * End the ring on [deviceId].
     */
    override suspend fun stop(deviceId: String) { api.delete(LinkApi.path("devices", deviceId, "ring")) }


    private companion object {
        /**
         * The rejection message sent when too many rings are running.
         */
        const val TOO_MANY = "too-many"
    }
}
