/*
 * Turns loosely typed JSON records into domain objects for device shares, invites, invite previews
 * and notices. Each reader returns null when a required field is missing, has the wrong JSON type
 * or fails a check, and it never throws for such input. share and guestDevice decode each key and
 * hash it through LinkSecrets, then compare the result with the stated fingerprint, so a record
 * whose key does not match is dropped. Private extension helpers do the field reading: strings
 * must be JSON strings, numbers must not be quoted, names are cut to 64 characters and photos must
 * be https. perms reads permission overrides, and permsJson writes them back out.
 */
package now.getlinked.devicesharing.application

import kotlin.io.encoding.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.longOrNull
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.GuestDevice
import now.getlinked.devicesharing.domain.InviteForMe
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.InvitePreview
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareInvite
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareNotice
import now.getlinked.devicesharing.domain.ShareNoticeKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.domain.Capability

/** Tolerant readers for share records, invites, previews, and notices. */
public object DeviceShareJson {

  /** Shape of a device fingerprint: 16 lowercase hex digits. */
  private val FINGERPRINT: Regex = Regex("^[0-9a-f]{16}$")

  /** Longest photo URL accepted. */
  private const val PHOTO_MAX: Int = 1024

  /**
   * Needs every required field to be present and valid. Optional fields (the photos, pausedAt,
   * seen, deviceNearby) become null when absent. listens becomes false, and guestDevices and
   * guestCaps become empty.
   */
  public fun share(
    id: String,
    json: JsonElement?,
    secrets: LinkSecrets,
  ): DeviceShare? {
    // Null or any non-object element yields null instead of an exception.
    val obj: JsonObject = json as? JsonObject ?: return null
    val shareId: ShareId = ShareId.of(id) ?: return null
    val kind: ShareKind = ShareKind.of(obj.str("deviceKind")) ?: return null
    // The value must be exactly 16 lowercase hex digits: "0123456789abcdef" passes, while an
    // uppercase or 15-digit value rejects the share.
    val device: Fingerprint = obj.str("device")?.takeIf { FINGERPRINT.matches(it) }?.let(::Fingerprint) ?: return null
    // the device key must hash to the device fingerprint.
    val deviceKey: String = obj.str("deviceKey") ?: return null
    // keyOf gives null unless the Base64 text decodes to exactly 32 bytes. A malformed key, a key
    // of the wrong length, or a fingerprint mismatch each reject the whole share.
    if (secrets.fingerprint(deviceKey.keyOf() ?: return null) != device) return null
    val owner: String = obj.str("owner") ?: return null
    val guest: String = obj.str("guest") ?: return null
    val ownerName: String = obj.name("ownerName") ?: return null
    val deviceName: String = obj.name("deviceName") ?: return null
    val guestName: String = obj.name("guestName") ?: return null
    val guestEmail: String = obj.str("guestEmail") ?: return null
    val guestPhoto: String? = obj.photo("guestPhoto")
    // Permissions never reject the record: a missing or non-object perms field gives the kind's
    // defaults.
    val perms: SharePerms = perms(kind, obj["perms"])
    // State is the one enum-like field that cannot fail the record, since ShareState.of returns a
    // non-null value even for a missing field.
    val state: ShareState = ShareState.of(obj.str("state"))
    val at: Long = obj.long("at") ?: return null
    // Optional: a missing field or a number in quotes leaves pausedAt null.
    val pausedAt: Long? = obj.long("pausedAt")
    // guest devices whose key does not match their fingerprint drop out.
    val guestDevices: List<GuestDevice> = ((obj["guestDevices"] as? JsonObject)
      ?.mapNotNull { (fp, d) -> guestDevice(fp, d, secrets) }) ?: emptyList()
    // A missing or unreadable listens flag counts as false.
    val listens: Boolean = obj.bool("listens") ?: false
    // both fields or neither.
    val seen: Seen? = (obj["seen"] as? JsonObject)?.let { s ->
      Seen(
        state = Presence.of(s.str("state")) ?: return@let null,
        atMs = (s["at"] as? JsonPrimitive)?.longOrNull ?: return@let null,
      )
    }
    val ownerPhoto: String? = obj.photo("ownerPhoto")
    // unknown capabilities are skipped.
    val guestCaps: Set<Capability> = ((obj["guestCaps"] as? JsonArray)
      ?.mapNotNull { el -> (el as? JsonPrimitive)?.contentOrNull?.let(Capability::of) })
      ?.toSet() ?: emptySet()
    // kept only if it decodes to 32 bytes.
    val nearby: String? = obj.str("deviceNearby")?.takeIf(::isSecret)
    return DeviceShare(
      id = shareId,
      owner = owner,
      guest = guest,
      device = device,
      ownerName = ownerName,
      deviceName = deviceName,
      deviceKey = deviceKey,
      guestName = guestName,
      guestEmail = guestEmail,
      guestPhoto = guestPhoto,
      perms = perms,
      state = state,
      at = at,
      pausedAt = pausedAt,
      guestDevices = guestDevices,
      listens = listens,
      seen = seen,
      ownerPhoto = ownerPhoto,
      guestCaps = guestCaps,
      deviceNearby = nearby,
    )
  }

  /**
   * The id only has to be non-empty. email is optional. perms stays null when the field is absent
   * or is not an object, instead of falling back to defaults as share does.
   */
  public fun invite(id: String, json: JsonElement?): ShareInvite? {
    val obj: JsonObject = json as? JsonObject ?: return null
    if (id.isEmpty()) return null
    return ShareInvite(
      id = id,
      device = obj.str("device")?.takeIf { FINGERPRINT.matches(it) }?.let(::Fingerprint) ?: return null,
      kind = InviteKind.of(obj.str("kind")) ?: return null,
      email = obj.str("email"),
      deviceKind = ShareKind.of(obj.str("deviceKind")) ?: return null,
      exp = obj.long("exp") ?: return null,
      at = obj.long("at") ?: return null,
      perms = (obj["perms"] as? JsonObject)?.let { p -> perms(ShareKind.of(obj.str("deviceKind")) ?: return@let null, p) },
    )
  }

  /**
   * The id itself must have the 16-hex fingerprint shape. A missing at becomes 0L, while a missing
   * exp rejects the invite.
   */
  public fun inviteForMe(id: String, json: JsonElement?): InviteForMe? {
    val obj: JsonObject = json as? JsonObject ?: return null
    if (!Regex("^[0-9a-f]{16}$").matches(id)) return null
    return InviteForMe(
      id = id,
      ownerName = obj.name("ownerName") ?: return null,
      deviceName = obj.name("deviceName") ?: return null,
      kind = ShareKind.of(obj.str("deviceKind")) ?: return null,
      exp = obj.long("exp") ?: return null,
      at = obj.long("at") ?: 0L,
      ownerPhoto = obj.photo("ownerPhoto"),
    )
  }

  /**
   * share becomes null when it is absent or ShareId.of rejects it, and a missing name becomes "".
   * deviceName, kind and at are still required.
   */
  public fun notice(id: String, json: JsonElement?): ShareNotice? {
    val obj: JsonObject = json as? JsonObject ?: return null
    if (id.isEmpty()) return null
    return ShareNotice(
      id = id,
      kind = ShareNoticeKind.of(obj.str("kind")) ?: return null,
      share = obj.str("share")?.let(ShareId::of),
      deviceName = obj.name("deviceName") ?: return null,
      name = obj.name("name") ?: "",
      at = obj.long("at") ?: return null,
    )
  }

  /**
   * Carries no id. The kind is read first so that the perms lambda can use it. alreadyJoined is
   * null when it is absent or not a valid share id.
   */
  public fun preview(json: JsonElement?): InvitePreview? {
    val obj: JsonObject = json as? JsonObject ?: return null
    val kind = ShareKind.of(obj.str("deviceKind")) ?: return null
    return InvitePreview(
      ownerName = obj.name("ownerName") ?: return null,
      deviceName = obj.name("deviceName") ?: return null,
      kind = kind,
      boundEmail = obj.str("boundEmail"),
      exp = obj.long("exp") ?: return null,
      alreadyJoined = obj.str("alreadyJoined")?.let(ShareId::of),
      ownerPhoto = obj.photo("ownerPhoto"),
      perms = (obj["perms"] as? JsonObject)?.let { p -> perms(kind, p) },
    )
  }

  /** Per capability booleans over the kind's defaults. */
  public fun perms(kind: ShareKind, json: JsonElement?): SharePerms {
    // Null or non-object input returns the kind's defaults unchanged.
    val obj: JsonObject = json as? JsonObject ?: return kind.defaults
    return SharePerms.of(
      kind,
      obj.mapNotNull { (name, value) ->
        val p: JsonPrimitive = value as? JsonPrimitive ?: return@mapNotNull null
        // Quoted values are skipped, so "true" as a string does not override a default.
        if (p.isString) return@mapNotNull null
        // Numbers and null are also skipped. For example, {"a":true,"b":"true","c":1} gives only
        // a→true.
        name to (p.booleanOrNull ?: return@mapNotNull null)
      }.toMap(),
    )
  }

  /**
   * Writes each entry of perms.values as an unquoted boolean, which is the form perms accepts when
   * reading it back.
   */
  public fun permsJson(perms: SharePerms): JsonObject = buildJsonObject {
    perms.values.forEach { (name, on) -> put(name, on) }
  }

  // a guest device counts only if its key hashes to its fingerprint.
  private fun guestDevice(fp: String, json: JsonElement?, secrets: LinkSecrets): GuestDevice? {
    val obj: JsonObject = json as? JsonObject ?: return null
    // The map key under guestDevices is the fingerprint and must have the same 16-hex shape.
    val fingerprint: Fingerprint = fp.takeIf { FINGERPRINT.matches(it) }?.let(::Fingerprint) ?: return null
    val key: String = obj.str("key") ?: return null
    // Uses the same check as the share's own device: the key must decode to 32 bytes and hash to
    // this fingerprint.
    if (secrets.fingerprint(key.keyOf() ?: return null) != fingerprint) return null
    return GuestDevice(
      fingerprint = fingerprint,
      name = obj.name("name") ?: return null,
      kind = obj.str("kind") ?: return null,
      key = key,
      listens = obj.bool("listens") ?: false,
      nearby = obj.str("nearby")?.takeIf(::isSecret),
    )
  }

  /** Decodes to the 32 bytes a key always is. */
  private fun isSecret(text: String): Boolean =
    runCatching { Base64.decode(text).size == 32 }.getOrDefault(false)

  /**
   * Base64.decode throws on malformed text, and runCatching turns that into null. Any length other
   * than 32 bytes also gives null.
   */
  private fun String.keyOf(): ByteArray? =
    runCatching { Base64.decode(this) }.getOrNull()?.takeIf { it.size == 32 }

  /** A string field, type strict: a non string is absent. */
  private fun JsonObject.str(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

  /** A photo URL, kept only if it is https and at most PHOTO_MAX long. */
  private fun JsonObject.photo(key: String): String? =
    str(key)?.takeIf { it.startsWith("https://") && it.length <= PHOTO_MAX }

  /** A display name cut to 64 characters. */
  private fun JsonObject.name(key: String): String? = str(key)?.take(64)

  /** A boolean field. */
  private fun JsonObject.bool(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.booleanOrNull

  /** A number field, type strict: a number in quotes is rejected, not parsed. */
  private fun JsonObject.long(key: String): Long? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull

}
