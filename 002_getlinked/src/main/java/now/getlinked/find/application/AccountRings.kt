/*
 * Bridges find requests to the account: ring and stop hand the target's fingerprint value straight
 * to CloudRing, while say and report share per-device database nodes. say writes this device's
 * state under its own fingerprint, and report reads another device's node back into a RingReport
 * through FindMessages. Both database paths need the signed-in uid and an id token, fetched anew
 * on each call.
 */
package now.getlinked.find.application

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingReport
import now.getlinked.find.ports.CloudRing
import now.getlinked.find.ports.RingReports
import now.getlinked.find.ports.RingRequests
import now.getlinked.link.domain.Fingerprint

/**
 * Rings and ring reports through the account: rings go through [CloudRing], reports are kept
 * in the realtime database under `users/<uid>/find/<fingerprint>`. Cloud failures give null or false.
 */
class AccountRings(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val own: () -> Fingerprint?,
    private val nowMs: () -> Long,
    private val cloud: CloudRing,
) : RingRequests, RingReports {

    /**
     * The id argument is not passed on; the result is whatever CloudRing.ring returns, with this
     * device's fingerprint value as sender, or null as sender when it has none.
     */
    override suspend fun ring(target: Fingerprint, id: String): String? =
        try {
            cloud.ring(target.value, own()?.value)
        } catch (e: CloudException) {
            null
        }

    /**
     * The cloud gives no result here, so true only means no CloudException was thrown.
     */
    override suspend fun stop(target: Fingerprint, id: String): Boolean =
        try {
            cloud.stop(target.value)
            true
        } catch (e: CloudException) {
            false
        }

    override suspend fun report(target: Fingerprint): RingReport? {
        // A missing uid, a null token or a failing token fetch all end in null, so callers cannot
        // tell them apart.
        val uid = credentials.uid ?: return null
        val token = try {
            credentials.idToken()
        } catch (e: CloudException) {
            return null
        } ?: return null
        val o = try {
            database.get("users/$uid/find/${target.value}", token)
        } catch (e: CloudException) {
            return null
        } as? JsonObject ?: return null
        // Without an id there is no report; state and reason may be absent, and a missing or
        // non-boolean torch counts as false.
        val id = o["id"]?.jsonPrimitive?.contentOrNull ?: return null
        return FindMessages.reportOf(
            id,
            o["state"]?.jsonPrimitive?.contentOrNull,
            o["reason"]?.jsonPrimitive?.contentOrNull,
            o["torch"]?.jsonPrimitive?.booleanOrNull == true,
        )
    }

    override suspend fun say(report: RingReport): Boolean =
        written { uid, token ->
            val from = own()?.value ?: return@written false
            val message = FindMessages.state(report)
            val value = buildJsonObject {
                put("id", message.id)
                put("state", message.state)
                message.reason?.let { put("reason", it) }
                put("torch", message.torch)
                // The time is stamped from nowMs at write time, not taken from the report.
                put("at", nowMs())
            }
            // The sender's own fingerprint is the path that report reads when another device asks
            // about this one.
            database.put("users/$uid/find/$from", value, token)
            true
        }

    /** Runs [write] with the account's uid and id token; false when either is missing or the cloud fails. */
    private suspend fun written(write: suspend (String, String) -> Boolean): Boolean {
        val uid = credentials.uid ?: return false
        val token = try {
            credentials.idToken()
        } catch (e: CloudException) {
            return false
        } ?: return false
        // CloudExceptions from write are caught here, so a failing database.put in say becomes
        // false.
        return try {
            write(uid, token)
        } catch (e: CloudException) {
            false
        }
    }
}
