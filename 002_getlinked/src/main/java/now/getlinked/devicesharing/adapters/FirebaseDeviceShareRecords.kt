package now.getlinked.devicesharing.adapters

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject

import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.DatabaseChange
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.devicesharing.application.DeviceShareJson
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.InviteForMe
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareInvite
import now.getlinked.devicesharing.domain.ShareNotice
import now.getlinked.devicesharing.ports.DeviceShareRecords
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.presence.domain.Seen

/**
 * The device share records of the signed-in user, read from and written to the realtime
 * database. Indices live under `users/<uid>`, the share records themselves under
 * `deviceShares/<id>`; records that cannot be opened with [secrets] are skipped.
 */
class FirebaseDeviceShareRecords(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    crypto: LinkCrypto,
) : DeviceShareRecords {

    private val secrets = LinkSecrets(crypto)

    /**
     * This checks only the uid, so a signed-in user without a token still fails in the methods
     * that use signedIn().
     */
    override val signedIn: Boolean get() = credentials.uid != null

    override suspend fun owned(): List<DeviceShare> = shares(USER_SHARES)

    override suspend fun shared(): List<DeviceShare> = shares(USER_SHARED)

    override suspend fun invites(): List<ShareInvite> {
        val (uid, token) = signedIn()
        // A missing index, or one that is not an object, reads as no invites.
        val index = database.get("users/$uid/$USER_INVITES", token) as? JsonObject
            ?: return emptyList()
        return index.mapNotNull { (id, record) -> DeviceShareJson.invite(id, record) }
            .sortedBy { it.at }
    }

    override suspend fun notices(): List<ShareNotice> {
        val (uid, token) = signedIn()
        val index = database.get("users/$uid/$USER_NOTICES", token) as? JsonObject
            ?: return emptyList()
        return index.mapNotNull { (id, record) -> DeviceShareJson.notice(id, record) }
            .sortedBy { it.at }
    }

    override suspend fun invitesForMe(): List<InviteForMe> {
        val (uid, token) = signedIn()
        val index = database.get("users/$uid/$USER_INVITES_FOR_ME", token) as? JsonObject
            ?: return emptyList()
        return index.mapNotNull { (id, record) -> DeviceShareJson.inviteForMe(id, record) }
            .sortedBy { it.at }
    }

    override suspend fun shareDefaults(): Map<Fingerprint, Map<String, Boolean>> {
        val (uid, token) = signedIn()
        val index = database.get("users/$uid/$USER_DEFAULTS", token) as? JsonObject
            ?: return emptyMap()
        return index.mapNotNull { (fingerprint, permissions) ->
            if (!FINGERPRINT.matches(fingerprint)) return@mapNotNull null
            val entries = permissions as? JsonObject ?: return@mapNotNull null
            val map = entries.mapNotNull { (permission, value) ->
                val primitive = value as? JsonPrimitive ?: return@mapNotNull null
                // This rejects string values, so that a string "true" is not read as a boolean.
                // Only JSON booleans become permissions.
                if (primitive.isString) return@mapNotNull null
                permission to (primitive.booleanOrNull ?: return@mapNotNull null)
            }.toMap()
            // A fingerprint whose permissions were all dropped still maps to an empty map.
            Fingerprint(fingerprint) to map
        }.toMap()
    }

    override suspend fun setSeen(id: ShareId, seen: Seen) {
        val (_, token) = signedIn()
        val record = buildJsonObject {
            put("state", JsonPrimitive(seen.state.wire))
            put("at", JsonPrimitive(seen.atMs))
        }
        // The record is written under the shared path by fingerprint, not under the user's own
        // path.
        database.put("$DEVICE_SHARES/${id.value}/seen", record, token)
    }

    override suspend fun setListens(id: ShareId, listens: Boolean) {
        val (_, token) = signedIn()
        // As with seen, this writes under the shared path. The uid is not used.
        database.put("$DEVICE_SHARES/${id.value}/listens", JsonPrimitive(listens), token)
    }

    override suspend fun rejectInvite(id: String) {
        val (uid, token) = signedIn()
        database.delete("users/$uid/$USER_INVITES_FOR_ME/$id", token)
    }

    override suspend fun dismiss(notice: String) {
        val (uid, token) = signedIn()
        database.delete("users/$uid/$USER_NOTICES/$notice", token)
    }

    /**
     * Emits whenever one of the [CHANGING] indices changes. Each index is watched on its own
     * and all of them emit into a single flow.
     */
    override fun changes(): Flow<Unit> = CHANGING.map { watching(it) }.merge()

    /**
     * One index, kept listening. Whenever the listen ends or fails, it listens again after
     * [REWATCH_MS]; the initial snapshot of a renewed listen emits once, so changes missed in
     * between are not lost.
     */
    private fun watching(child: String): Flow<Unit> = flow {
        // This is false only for the first listen. From then on, the initial snapshot of every
        // renewed listen emits once.
        var again = false
        while (true) {
            try {
                val (uid, token) = signedIn()
                // This is reset for each listen, so only the first event of each listen is checked
                // as a snapshot.
                var first = true
                database.watch("users/$uid/$child", token).collect { change ->
                    if (first) {
                        first = false
                        // The initial snapshot only counts as a change after a renewed listen.
                        if (change is DatabaseChange.Put && change.path == "/") {
                            if (again) emit(Unit)
                            return@collect
                        }
                    }
                    // Revoked and cancelled events emit nothing. Whatever ends the listen
                    // afterwards is handled by the retry below.
                    if (change is DatabaseChange.Revoked || change is DatabaseChange.Cancelled) return@collect
                    emit(Unit)
                }
            } catch (error: CancellationException) {
                // Cancellation ends the watch instead of being retried.
                throw error
            } catch (error: Exception) {
                // Any other failure is retried after the wait below.
            }
            // This is set whether the listen ended normally or failed, so either way the next
            // listen's snapshot counts as a change.
            again = true
            delay(REWATCH_MS)
        }
    }

    private suspend fun shares(index: String): List<DeviceShare> {
        val (uid, token) = signedIn()
        val records = database.get("users/$uid/$index", token) as? JsonObject
            ?: return emptyList()
        // Only the index keys are used. The index values are ignored, and each share is read from
        // its own record.
        return records.keys.mapNotNull { id -> share(id, token) }.sortedBy { it.at }
    }

    /**
     * The share record at `deviceShares/<id>`, read up to [RECORD_TRIES] times with
     * [RECORD_WAIT_MS] in between until it can be opened; null if it never can.
     */
    private suspend fun share(id: String, token: String): DeviceShare? {
        // Each read is retried until the record opens. An id whose record never opens costs 5
        // reads and 4 × 400 = 1600 ms of waiting before it is skipped, and ids are read one after
        // another.
        repeat(RECORD_TRIES) { attempt ->
            val record = database.get("$DEVICE_SHARES/$id", token)
            DeviceShareJson.share(id, record, secrets)?.let { return it }
            // There is no wait after the last read, so a failure returns null right away.
            if (attempt < RECORD_TRIES - 1) delay(RECORD_WAIT_MS)
        }
        return null
    }

    private suspend fun signedIn(): Pair<String, String> {
        // A missing uid or a missing token both throw. Readers then fail rather than return an
        // empty list.
        val uid = credentials.uid ?: throw CloudException.Unreachable("not signed in")
        val token = credentials.idToken() ?: throw CloudException.Unreachable("not signed in")
        return uid to token
    }

    private companion object {
        /** Index of the shares this user owns. */
        const val USER_SHARES = "shareGuests"
        /** Index of the shares other users made with this user. */
        const val USER_SHARED = "sharedDevices"
        /** This user's share invites. */
        const val USER_INVITES = "shareInvites"
        /** This user's share notices. */
        const val USER_NOTICES = "shareNotices"
        /** Invites addressed to this user. */
        const val USER_INVITES_FOR_ME = "shareInvitesForMe"
        /** This user's default share permissions, by device fingerprint. */
        const val USER_DEFAULTS = "shareDefaults"
        /** The share records themselves, by id. */
        const val DEVICE_SHARES = "deviceShares"

        /** A canonical fingerprint, the keys of [shareDefaults]. */
        val FINGERPRINT = Regex("^[0-9a-f]{16}$")

        /** How long a dead listen waits before listening again. */
        const val REWATCH_MS = 2_000L

        /** How often a share record is read before giving up, and the wait between reads. */
        const val RECORD_TRIES = 5
        const val RECORD_WAIT_MS = 400L

        /** The indices [changes] watches. */
        val CHANGING = listOf(
            USER_SHARES,
            USER_SHARED,
            USER_INVITES,
            USER_NOTICES,
            USER_INVITES_FOR_ME,
            USER_DEFAULTS,
        )
    }
}
