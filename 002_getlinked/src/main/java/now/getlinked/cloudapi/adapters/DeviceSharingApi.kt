package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import now.getlinked.account.domain.CloudException
import now.getlinked.devicesharing.application.DeviceShareJson
import now.getlinked.devicesharing.domain.InviteCode
import now.getlinked.devicesharing.domain.InvitePreview
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.devicesharing.ports.CreatedInvite
import now.getlinked.devicesharing.ports.DeviceShareCloud
import now.getlinked.find.ports.CloudRing
import now.getlinked.find.ports.RingTooMany
import now.getlinked.link.domain.Fingerprint

/**
 * The device-sharing cloud surface, written against the shared [LinkApi].
 *
 * Invites, guests, perms and defaults use the `/invites` and `/devices` REST routes;
 * ringing a shared device goes through [CloudRing]. Every sharing call needs the
 * shared account's id-token.
 */
class DeviceSharingApi(
    private val api: LinkApi,
    private val ring: CloudRing = DeviceReachApi(api),
) : DeviceShareCloud {
    override suspend fun createInvite(
        kind: ShareKind,
        device: Fingerprint,
        email: String?,
        perms: SharePerms?,
    ): CreatedInvite {
        val o = call {
            api.post(
                LinkApi.path("invites"),
                buildJsonObject {
                    put("kind", kind.wire)
                    put("device", device.value)
                    if (email != null) put("email", email)
                    // An override travels only when it is for this same resource kind;
                    // a mismatched override is omitted.
                    if (perms != null && perms.kind == kind) put("perms", DeviceShareJson.permsJson(perms))
                },
            )
        }
        return invite(o)
    }

    override suspend fun resendInvite(kind: ShareKind, inviteId: String): CreatedInvite {
        val o = call {
            api.post(
                LinkApi.path("invites", inviteId, "resend"),
                buildJsonObject { put("kind", kind.wire) },
            )
        }
        return invite(o)
    }

    override suspend fun cancelInvite(kind: ShareKind, inviteId: String) {
        // Cancel is a DELETE that still carries a body, because the kind selects which invite list
        // the id belongs to.
        call { api.delete(LinkApi.path("invites", inviteId), buildJsonObject { put("kind", kind.wire) }) }
    }

    override suspend fun peekInvite(code: String): InvitePreview {
        // A reference that InviteCode.forMeId cannot resolve is sent as it was given.
        val o = call { api.get(LinkApi.path("invites", code.invite())) }
        return DeviceShareJson.preview(o) ?: throw ShareRefused(ShareRefusal.Unknown)
    }

    override suspend fun acceptInvite(code: String): ShareId {
        val o = call { api.post(LinkApi.path("invites", code.invite(), "accept")) }
        // The answer must be an object with a non-null primitive `share`; anything else is refused
        // as Unknown.
        return ((o as? JsonObject)?.get("share") as? JsonPrimitive)?.contentOrNull?.let { ShareId.of(it) }
            ?: throw ShareRefused(ShareRefusal.Unknown)
    }

    override suspend fun setPerms(kind: ShareKind, device: Fingerprint, guest: String, perms: SharePerms): SharePerms {
        val o = call {
            api.put(
                LinkApi.path("devices", device.value, "guests", guest),
                buildJsonObject {
                    put("kind", kind.wire)
                    put("perms", DeviceShareJson.permsJson(perms))
                },
            )
        }
        return permsAnswer(kind, o)
    }

    override suspend fun setDefaults(device: Fingerprint, perms: SharePerms): SharePerms {
        // The kind comes from the perms themselves, so the body and the decoding of the answer
        // always agree on one kind.
        val kind = perms.kind
        val o = call {
            api.put(
                LinkApi.path("devices", device.value, "share-defaults"),
                buildJsonObject {
                    put("kind", perms.kind.wire)
                    put("perms", DeviceShareJson.permsJson(perms))
                },
            )
        }
        return permsAnswer(kind, o)
    }

    /** Decodes the `perms` member of an answer under the asker's [kind]. */
    private fun permsAnswer(kind: ShareKind, answer: JsonElement?): SharePerms {
        // A non-object answer, or one without `perms`, is refused rather than read as empty perms.
        val o = answer as? JsonObject ?: throw ShareRefused(ShareRefusal.Unknown)
        return DeviceShareJson.perms(kind, o["perms"] ?: throw ShareRefused(ShareRefusal.Unknown))
    }

    override suspend fun removeGuest(kind: ShareKind, device: Fingerprint, guest: String) {
        call { api.delete(LinkApi.path("devices", device.value, "guests", guest), buildJsonObject { put("kind", kind.wire) }) }
    }

    override suspend fun leave(device: Fingerprint) {
        // The guest leaves by naming itself as `me`, so no guest id or kind is sent.
        call { api.delete(LinkApi.path("devices", device.value, "guests", "me")) }
    }

    override suspend fun sync(kind: ShareKind, device: Fingerprint, guest: String) {
        call {
            api.post(
                LinkApi.path("devices", device.value, "guests", guest, "sync"),
                buildJsonObject { put("kind", kind.wire) },
            )
        }
    }

    /** Forwards to the Ring account, translating its refusals into share refusals. */
    override suspend fun ringShared(device: Fingerprint): String = try {
        // The ring goes straight to CloudRing instead of through call, so no id-token check is
        // made here.
        ring.ring(device.value) ?: throw ShareRefused(ShareRefusal.Unknown)
    } catch (_: RingTooMany) {
        throw ShareRefused(ShareRefusal.TooMany)
    } catch (e: CloudException.Rejected) {
        // A rejection is named by its reason rather than forwarded as the raw code.
        throw ShareRefused(ShareRefusal.of(e.message))
    }

    /** Reads an `{ inviteId, url, exp, emailed }` answer. */
    private fun invite(result: JsonElement?): CreatedInvite {
        val o = result as? JsonObject ?: throw ShareRefused(ShareRefusal.Unknown)
        // A numeric or null `inviteId` counts as absent, because inviteStr accepts only JSON
        // strings.
        val id = o.inviteStr("inviteId") ?: throw ShareRefused(ShareRefusal.Unknown)
        val url = o.inviteStr("url") ?: throw ShareRefused(ShareRefusal.Unknown)
        // exp must read as a whole number that fits a Long; otherwise the answer is refused as
        // Unknown.
        val exp = (o["exp"] as? JsonPrimitive)?.longOrNull ?: throw ShareRefused(ShareRefusal.Unknown)
        // Only `emailed` is optional: when it is absent or not a boolean it reads as false, while
        // a missing id, url or exp refuses the whole answer.
        val emailed = (o["emailed"] as? JsonPrimitive)?.booleanOrNull ?: false
        return CreatedInvite(id, url, exp, emailed)
    }

    /**
     * Runs a cloud call for a share op: refuses when not signed in (the sharing calls
     * need the shared account's id-token), and maps a cloud rejection to a [ShareRefused].
     */
    private suspend fun call(request: suspend () -> JsonElement?): JsonElement? {
        // The sign-in check runs before the request is built, so a signed-out caller gets
        // NotSignedIn without any network call; only a null token is refused here.
        if (api.idToken() == null) throw ShareRefused(ShareRefusal.NotSignedIn)
        return try {
            request()
        } catch (e: CloudException.Rejected) {
            throw ShareRefused(ShareRefusal.of(e.message))
        }
    }

    /** Resolves an invite reference to the bare code the `/invites/:code` surface keys on. */
    private fun String.invite(): String = InviteCode.forMeId(this) ?: this

    /** A string member, or null when absent, not a string, or JSON `null`. */
    private fun JsonObject.inviteStr(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
}
