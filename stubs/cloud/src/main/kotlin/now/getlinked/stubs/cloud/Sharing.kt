// Stand-in: the device-sharing routes of the cloud API (invites, guests, share defaults), keeping the
// records where FirebaseDeviceShareRecords reads them: `deviceShares/<id>` and the indices under
// `users/<uid>` (shareGuests, sharedDevices, shareInvites, shareNotices, shareInvitesForMe, shareDefaults).
// Refusals answer `{"error": <ShareRefusal wire>}`.
package now.getlinked.stubs.cloud

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

class Sharing(private val tree: Tree, private val tokens: Tokens, private val users: List<TestUser>) {
    /** Invites already taken, by id and by code: a second taker is told "used". */
    private val used = mutableMapOf<String, Taken>()

    private class Taken(val owner: String, val id: String, val record: JsonObject, val guest: String, val share: String)

    private fun now() = System.currentTimeMillis()

    /** The answer to a sharing route, or null when [segments] name none. */
    @Synchronized
    fun handle(method: String, segments: List<String>, uid: String, body: JsonObject): JsonElement? {
        val s = segments
        return when {
            method == "POST" && s == listOf("invites") -> create(uid, body)
            method == "POST" && s.size == 3 && s[0] == "invites" && s[2] == "resend" -> resend(uid, s[1])
            method == "DELETE" && s.size == 2 && s[0] == "invites" -> cancel(uid, s[1])
            method == "GET" && s.size == 2 && s[0] == "invites" -> preview(uid, s[1])
            method == "POST" && s.size == 3 && s[0] == "invites" && s[2] == "accept" -> accept(uid, s[1])
            s.size < 3 || s[0] != "devices" -> null
            method == "PUT" && s.size == 3 && s[2] == "share-defaults" -> defaults(uid, s[1], body)
            s[2] != "guests" || s.size < 4 -> null
            method == "DELETE" && s.size == 4 && s[3] == "me" -> leave(uid, s[1])
            method == "PUT" && s.size == 4 -> perms(uid, s[1], s[3], body)
            method == "DELETE" && s.size == 4 -> remove(uid, s[1], s[3])
            method == "POST" && s.size == 5 && s[4] == "sync" -> sync(uid, s[1], s[3])
            else -> null
        }
    }

    // --- invites -----------------------------------------------------------------------------

    private fun create(uid: String, body: JsonObject): JsonElement {
        val device = body.str("device") ?: refuse(400, "unknown")
        val entry = ownDevice(uid, device)
        val deviceKind = deviceKind(entry) ?: refuse(400, "not-shared")
        // The app's `kind` names what is shared (its ShareKind); an invite that carries an e-mail is one by e-mail.
        val kind = if (body.containsKey("email")) "email" else "link"
        val email = body.str("email")?.trim()?.lowercase()
        if (kind == "email" && (email == null || !EMAIL.matches(email) || email == user(uid)?.email)) refuse(400, "bad-email")
        if (guests(uid, device).size + invites(uid).values.count { it.str("device") == device } >= MAX_PEOPLE) refuse(409, "full")
        val id = hex(8)
        val record = buildJsonObject {
            put("device", device); put("kind", kind); if (kind == "email") put("email", email); put("deviceKind", deviceKind)
            put("exp", now() + INVITE_LIFE_MS); put("at", now()); put("code", tokens.random(16))
            (body["perms"] as? JsonObject)?.let { put("perms", booleans(it)) }
        }
        tree.put(listOf("users", uid, "shareInvites", id), record)
        deliver(uid, id, record)
        return created(id, record)
    }

    private fun resend(uid: String, id: String): JsonElement {
        val record = invites(uid)[id] ?: refuse(404, "not-found")
        val renewed = JsonObject(record + ("exp" to JsonPrimitive(now() + INVITE_LIFE_MS)))
        tree.put(listOf("users", uid, "shareInvites", id), renewed)
        deliver(uid, id, renewed)
        return created(id, renewed)
    }

    private fun cancel(uid: String, id: String): JsonElement {
        val record = invites(uid)[id] ?: refuse(404, "not-found")
        tree.put(listOf("users", uid, "shareInvites", id), JsonNull)
        addressee(record)?.let { tree.put(listOf("users", it.uid, "shareInvitesForMe", id), JsonNull) }
        return JsonObject(emptyMap())
    }

    private fun preview(uid: String, ref: String): JsonElement {
        val (owner, id, record) = find(uid, ref)
        used[id]?.let { if (it.guest != uid) refuse(409, "used") }
        if (used[id] == null && record.long("exp") < now()) refuse(410, "expired")
        val device = record.str("device")!!
        return buildJsonObject {
            put("deviceKind", record.str("deviceKind")); put("ownerName", user(owner)?.name ?: "")
            put("deviceName", deviceName(owner, device)); record.str("email")?.let { put("boundEmail", it) }
            put("exp", record.long("exp"))
            (shareOf(owner, device, uid))?.let { put("alreadyJoined", it) }
            record["perms"]?.let { put("perms", it) }
        }
    }

    private fun accept(uid: String, ref: String): JsonElement {
        val (owner, id, record) = find(uid, ref)
        used[id]?.let { if (it.guest == uid && shares().containsKey(it.share)) return share(it.share) else refuse(409, "used") }
        if (record.long("exp") < now()) refuse(410, "expired")
        val guest = user(uid) ?: refuse(403, "wrong-account")
        if (owner == uid || record.str("email")?.let { it != guest.email } == true) refuse(403, "wrong-account")
        val device = record.str("device")!!
        val share = shareOf(owner, device, uid) ?: join(owner, device, record, guest)
        tree.put(listOf("users", owner, "shareInvites", id), JsonNull)
        tree.put(listOf("users", uid, "shareInvitesForMe", id), JsonNull)
        Taken(owner, id, record, uid, share).let { used[id] = it; used[record.str("code")!!] = it }
        return share(share)
    }

    /** A new share of the owner's [device] with [guest], its indices and the owner's "joined" notice. */
    private fun join(owner: String, device: String, record: JsonObject, guest: TestUser): String {
        val uid = guest.uid
        if (guests(owner, device).size >= MAX_PEOPLE) refuse(409, "full")
        val entry = ownDevice(owner, device)
        val key = entry.str("key")?.takeIf { fingerprint(it) == device } ?: refuse(404, "not-found")
        val share = hex(8)
        val perms = record["perms"] ?: tree.get(listOf("users", owner, "shareDefaults", device))
        tree.put(listOf("deviceShares", share), buildJsonObject {
            put("deviceKind", record.str("deviceKind")); put("device", device); put("deviceKey", key)
            put("owner", owner); put("guest", uid); put("ownerName", user(owner)?.name ?: ""); put("deviceName", entry.str("name") ?: "")
            put("guestName", guest.name); put("guestEmail", guest.email); put("perms", perms); put("state", "active"); put("at", now())
            put("guestDevices", guestDevices(uid)); entry.str("nearby")?.let { put("deviceNearby", it) }
        })
        tree.put(listOf("users", owner, "shareGuests", share), JsonPrimitive(true))
        tree.put(listOf("users", uid, "sharedDevices", share), JsonPrimitive(true))
        notice(owner, "joined", share, entry.str("name") ?: "", guest.name)
        return share
    }

    /** The invite a reference names: a link's code, or the id of an invite addressed to the asker. */
    private fun find(uid: String, ref: String): Triple<String, String, JsonObject> {
        for ((owner, node) in (tree.get(listOf("users")) as? JsonObject).orEmpty()) {
            for ((id, record) in ((node as? JsonObject)?.get("shareInvites") as? JsonObject).orEmpty()) {
                val invite = record as? JsonObject ?: continue
                val mine = id == ref && invite.str("email") != null && invite.str("email") == user(uid)?.email
                if (invite.str("code") == ref || mine) return Triple(owner, id, invite)
            }
        }
        used[ref]?.let { return Triple(it.owner, it.id, it.record) }
        refuse(404, "not-found")
    }

    /** The addressee deleted an invite for them: the invite ends and its owner hears "declined". */
    @Synchronized
    fun declined(uid: String, id: String) {
        val guest = user(uid) ?: return
        for (owner in (tree.get(listOf("users")) as? JsonObject).orEmpty().keys) {
            val invite = invites(owner)[id]?.takeIf { it.str("email") == guest.email } ?: continue
            tree.put(listOf("users", owner, "shareInvites", id), JsonNull)
            notice(owner, "declined", null, deviceName(owner, invite.str("device")!!), guest.name)
        }
    }

    /** An e-mail invite to someone with an account here reaches them as an invite for them. */
    private fun deliver(owner: String, id: String, record: JsonObject) {
        val to = addressee(record) ?: return
        val device = record.str("device")!!
        tree.put(listOf("users", to.uid, "shareInvitesForMe", id), buildJsonObject {
            put("ownerName", user(owner)?.name ?: ""); put("deviceName", deviceName(owner, device))
            put("deviceKind", record.str("deviceKind")); put("exp", record.long("exp")); put("at", record.long("at"))
        })
    }

    private fun created(id: String, record: JsonObject) = buildJsonObject {
        // No mail leaves this machine: an invite by e-mail reaches only an account here.
        put("inviteId", id); put("url", LINK + record.str("code")); put("exp", record.long("exp")); put("emailed", false)
    }

    // --- guests and defaults ---------------------------------------------------------------------

    private fun perms(uid: String, device: String, guest: String, body: JsonObject): JsonElement {
        val share = shareOf(uid, device, guest) ?: refuse(404, "not-shared")
        val perms = booleans(body["perms"] as? JsonObject ?: refuse(400, "unknown"))
        tree.put(listOf("deviceShares", share, "perms"), perms)
        return buildJsonObject { put("perms", perms) }
    }

    private fun remove(uid: String, device: String, guest: String): JsonElement {
        val share = shareOf(uid, device, guest) ?: refuse(404, "not-shared")
        end(share, tellGuest = true)
        return JsonObject(emptyMap())
    }

    private fun leave(uid: String, device: String): JsonElement {
        val share = shares().entries.firstOrNull { (_, r) -> r.str("guest") == uid && r.str("device") == device }?.key ?: refuse(404, "not-shared")
        end(share, tellGuest = false)
        return JsonObject(emptyMap())
    }

    /** Brings a share up to date with the accounts: the device's key, name and beacon, and the guest's devices. */
    private fun sync(uid: String, device: String, guest: String): JsonElement {
        // The owner syncs a guest's share, a guest its own.
        val share = shares().entries.firstOrNull { (_, r) ->
            r.str("device") == device && r.str("guest") == guest && (r.str("owner") == uid || guest == uid)
        }?.key ?: refuse(404, "not-shared")
        val record = shares()[share]!!
        val entry = ownDevice(record.str("owner")!!, device)
        val key = entry.str("key")?.takeIf { fingerprint(it) == device } ?: refuse(404, "not-found")
        tree.patch(listOf("deviceShares", share), mapOf(
            "deviceKey" to JsonPrimitive(key), "deviceName" to JsonPrimitive(entry.str("name") ?: ""),
            "deviceNearby" to (entry["nearby"] ?: JsonNull), "guestDevices" to guestDevices(record.str("guest")!!),
        ))
        return JsonObject(emptyMap())
    }

    private fun defaults(uid: String, device: String, body: JsonObject): JsonElement {
        ownDevice(uid, device)
        val perms = booleans(body["perms"] as? JsonObject ?: refuse(400, "unknown"))
        tree.put(listOf("users", uid, "shareDefaults", device), perms)
        return buildJsonObject { put("perms", perms) }
    }

    /** Where the owner's [device] wakes one of its guest's devices: that guest's device, while the share is active. */
    @Synchronized
    fun guestTarget(uid: String, device: String, guest: String, guestDevice: String): Target {
        val share = shareOf(uid, device, guest) ?: refuse(404, "unreachable")
        if (shares()[share]?.str("state") == "paused") refuse(409, "paused")
        if ((shares()[share]?.get("guestDevices") as? JsonObject)?.containsKey(guestDevice) != true) refuse(404, "unreachable")
        return Target(guest, guestDevice, share)
    }

    /** Where a push for [fingerprint], asked by [uid], goes: the asker's own device, or a device shared with it. */
    @Synchronized
    fun target(uid: String, fingerprint: String): Target {
        if (tree.get(listOf("users", uid, "devices", fingerprint)) is JsonObject) return Target(uid, fingerprint, null)
        val (id, share) = shares().entries.firstOrNull { (_, r) -> r.str("guest") == uid && r.str("device") == fingerprint }?.toPair()
            ?: refuse(404, "unreachable")
        if (share.str("state") == "paused") refuse(409, "paused")
        return Target(share.str("owner")!!, fingerprint, id)
    }

    /** Whether the guest may ring the shared device ([Target.share] null: the asker's own). */
    fun mayRing(target: Target): Boolean =
        target.share == null || ((shares()[target.share]?.get("perms") as? JsonObject)?.get("ring") as? JsonPrimitive)?.booleanOrNull != false

    data class Target(val uid: String, val fingerprint: String, val share: String?)

    // --- records -------------------------------------------------------------------------------

    private fun end(share: String, tellGuest: Boolean) {
        val record = shares()[share] ?: return
        val owner = record.str("owner")!!
        val guest = record.str("guest")!!
        tree.put(listOf("deviceShares", share), JsonNull)
        tree.put(listOf("users", owner, "shareGuests", share), JsonNull)
        tree.put(listOf("users", guest, "sharedDevices", share), JsonNull)
        val deviceName = record.str("deviceName") ?: ""
        if (tellGuest) notice(guest, "removed", share, deviceName, record.str("ownerName") ?: "")
        else notice(owner, "left", share, deviceName, record.str("guestName") ?: "")
    }

    private fun notice(uid: String, kind: String, share: String?, deviceName: String, name: String) =
        tree.put(listOf("users", uid, "shareNotices", hex(8)), buildJsonObject {
            put("kind", kind); share?.let { put("share", it) }; put("deviceName", deviceName); put("name", name); put("at", now())
        })

    private fun shares(): Map<String, JsonObject> =
        (tree.get(listOf("deviceShares")) as? JsonObject).orEmpty().mapNotNull { (id, r) -> (r as? JsonObject)?.let { id to it } }.toMap()

    private fun shareOf(owner: String, device: String, guest: String): String? =
        shares().entries.firstOrNull { (_, r) -> r.str("owner") == owner && r.str("device") == device && r.str("guest") == guest }?.key

    private fun guests(owner: String, device: String): List<String> =
        shares().values.filter { it.str("owner") == owner && it.str("device") == device }.mapNotNull { it.str("guest") }

    private fun invites(uid: String): Map<String, JsonObject> =
        (tree.get(listOf("users", uid, "shareInvites")) as? JsonObject).orEmpty().mapNotNull { (id, r) -> (r as? JsonObject)?.let { id to it } }.toMap()

    private fun ownDevice(uid: String, device: String): JsonObject =
        tree.get(listOf("users", uid, "devices", device)) as? JsonObject ?: refuse(404, "not-found")

    private fun deviceName(uid: String, device: String): String =
        (tree.get(listOf("users", uid, "devices", device, "name")) as? JsonPrimitive)?.contentOrNull ?: ""

    /** The guest's own devices whose key hashes to their fingerprint, as the share record lists them. */
    private fun guestDevices(uid: String): JsonObject = JsonObject(
        (tree.get(listOf("users", uid, "devices")) as? JsonObject).orEmpty().mapNotNull { (fp, d) ->
            val entry = d as? JsonObject ?: return@mapNotNull null
            val key = entry.str("key")?.takeIf { fingerprint(it) == fp } ?: return@mapNotNull null
            fp to buildJsonObject {
                put("key", key); put("name", entry.str("name") ?: ""); put("kind", entry.str("kind") ?: "device")
                entry.str("nearby")?.let { put("nearby", it) }
            }
        }.toMap(),
    )

    /** A TV (`tv: 1`) is shared as "tv", a phone or tablet as "phone"; a Mac is not shared. */
    private fun deviceKind(entry: JsonObject): String? = when {
        (entry["tv"] as? JsonPrimitive)?.contentOrNull == "1" -> "tv"
        entry.str("kind") == "phone" || entry.str("kind") == "device" -> "phone"
        else -> null
    }

    private fun addressee(record: JsonObject): TestUser? = record.str("email")?.let { email -> users.firstOrNull { it.email == email } }

    private fun user(uid: String): TestUser? = users.firstOrNull { it.uid == uid }

    private fun share(id: String) = buildJsonObject { put("share", id) }

    private fun hex(bytes: Int): String = ByteArray(bytes).also(SecureRandom()::nextBytes).joinToString("") { "%02x".format(it) }

    private fun booleans(perms: JsonObject) = JsonObject(perms.filterValues { it is JsonPrimitive && !it.isString && it.booleanOrNull != null })

    private fun refuse(status: Int, refusal: String): Nothing = throw Refused(status, buildJsonObject { put("error", refusal) })

    companion object {
        const val MAX_PEOPLE = 5
        const val INVITE_LIFE_MS = 7L * 24 * 60 * 60 * 1000
        const val LINK = "https://invites.example/share/join#"
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        /** The first 8 bytes of SHA-256 over the base64 key's 32 bytes, as 16 hex digits; null for anything else. */
        fun fingerprint(key: String): String? = runCatching { Base64.getDecoder().decode(key) }.getOrNull()?.takeIf { it.size == 32 }
            ?.let { MessageDigest.getInstance("SHA-256").digest(it).take(8).joinToString("") { b -> "%02x".format(b) } }

        private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
        private fun JsonObject.long(key: String): Long = (this[key] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: 0L
    }
}
