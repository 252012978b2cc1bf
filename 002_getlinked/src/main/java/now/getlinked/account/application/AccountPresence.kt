package now.getlinked.account.application

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen

/**
 * Each signed-in device saying what it is doing - and reading what the account's devices say.
 *
 * It travels under `/users/{uid}/presence/{fingerprint}`, keyed by the device's identity.
 *
 * Best effort, both ways. A [CloudException] on write or read is swallowed to the empty result
 * rather than surfaced.
 */
class AccountPresence(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    crypto: LinkCrypto,
    private val identity: () -> LinkKeyPair,
    private val nowMs: () -> Long,
) {
    /**
     * The fingerprint is computed from the identity on first use and then kept for the life of
     * this object.
     */
    private val secrets = LinkSecrets(crypto)

    /** This device's fingerprint, derived from its identity's public key. */
    private val own: Fingerprint by lazy { secrets.fingerprint(identity().publicKey) }

    /**
     * Writes this device's activity. `false` when signed out, when there is no id token, or when
     * the write did not land.
     */
    suspend fun say(presence: Presence): Boolean = try {
        // These early returns leave the function itself, so signed out or tokenless gives false
        // without a network call.
        val uid = credentials.uid ?: return false
        val token = credentials.idToken() ?: return false
        val value = buildJsonObject {
            put(Keys.STATE, presence.wire)
            // The time comes from the injected clock when the write is made, so each say refreshes
            // it.
            put(Keys.AT, nowMs())
        }
        // This overwrites this device's own node; other devices' nodes are untouched.
        database.put("users/$uid/presence/${own.value}", value, token)
        true
    } catch (e: CloudException) {
        false
    }

    /**
     * The state of every device of the signed-in account that said something. Empty when signed
     * out, without a token, or unreachable. Includes this device.
     */
    suspend fun read(): Map<Fingerprint, Presence> = try {
        val uid = credentials.uid ?: return emptyMap()
        val token = credentials.idToken() ?: return emptyMap()
        // A missing tree or a non-object value reads as no devices.
        val tree = database.get("users/$uid/presence", token) as? JsonObject ?: return emptyMap()
        seen(tree).mapValues { it.value.state }
    } catch (e: CloudException) {
        emptyMap()
    }

    companion object {
        /**
         * Reads the activity tree, answering only for keys that really are device fingerprints.
         * A stray node must not invent a device; one entry with a state that is not recognised is
         * skipped, never a reason to drop the others.
         */
        fun seen(tree: JsonObject?): Map<Fingerprint, Seen> =
            tree.orEmpty().entries.mapNotNull { (hex, element) ->
                val said = element as? JsonObject ?: return@mapNotNull null
                // A missing or unrecognised state skips only this entry.
                val presence = Presence.of(
                    (said[Keys.STATE] as? JsonPrimitive)?.contentOrNull,
                ) ?: return@mapNotNull null
                // The time must parse as a Long, whether sent as a number or as numeric text;
                // otherwise the entry is skipped.
                val at =
                    (said[Keys.AT] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: return@mapNotNull null
                // Keys with uppercase letters or of any length but 16 are skipped, so a stray node
                // cannot appear as a device.
                val fingerprint = Fingerprint(hex).takeIf { FINGERPRINT.matches(hex) } ?: return@mapNotNull null

                fingerprint to Seen(presence, at)
            }.toMap()

        /**
         * A null tree gives an empty map.
         */
        private fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())

        /** The wire keys of each entry. */
        private object Keys {
            const val STATE = "state"
            const val AT = "at"
        }

        /** Sixteen lowercase hex digits. */
        private val FINGERPRINT = Regex("^[0-9a-f]{16}$")
    }
}
