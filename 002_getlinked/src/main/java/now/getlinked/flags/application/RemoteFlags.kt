package now.getlinked.flags.application

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.application.watchValue
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.flags.domain.AdminHash
import now.getlinked.flags.domain.DeviceFlags
import now.getlinked.flags.domain.FlagClaims
import now.getlinked.flags.domain.FlagDefinition
import now.getlinked.flags.domain.FlagOverride
import now.getlinked.flags.domain.FlagOverrides
import now.getlinked.flags.domain.Flags
import now.getlinked.flags.domain.SignedFlags
import now.getlinked.flags.domain.VerifiedFlags
import now.getlinked.flags.ports.FlagOverrideStore
import now.getlinked.flags.ports.FlagSignatures

/**
 * Reactive holder for the remote flags.
 *
 * Watches the signed token at [PATH], verifies it through [SignedFlags] and
 * publishes the derived [DeviceFlags] as `state` and the effective values as
 * `flags`.
 *
 * The token is reverified when its claims expire, or shortly before its issue
 * time when it is dated in the future. Admins can set or reset local
 * overrides; they are persisted through the override store and only apply to
 * the account that owns them.
 */
public class RemoteFlags(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val keys: Map<String, ByteArray>,
    private val signatures: FlagSignatures,
    private val nowMs: () -> Long,
    private val overrideStore: FlagOverrideStore = FlagOverrideStore.None,
) {
    /** Everything the derived [DeviceFlags] is computed from, one state, one transform. */
    private data class Inputs(
        val account: String?,
        val verified: VerifiedFlags,
        val read: Boolean,
        val stored: FlagOverrides?,
    )

    /**
     * Overrides are loaded before any account is known; settled keeps them while the account is
     * null.
     */
    private val inputs = MutableStateFlow(Inputs(null, VerifiedFlags.None, false, overrideStore.load()))
    private val device = MutableStateFlow(DeviceFlags())
    private val current = MutableStateFlow(Flags.Off)

    /** The derived flags for the device. */
    public val state: StateFlow<DeviceFlags> = device.asStateFlow()

    /** Just the effective values, already filtered and resolved, ready to use. */
    public val flags: StateFlow<Flags> = current.asStateFlow()

    /**
     * Follows the signed-in account and, while signed in with trusted keys,
     * the stored token.
     *
     * Every account change resets the verified flags; signing out drops the
     * stored overrides.
     */
    public suspend fun follow(uid: Flow<String?>) {
        /**
         * A new account cancels the previous account's watch.
         */
        uid.distinctUntilChanged().collectLatest { signedIn ->
            val account = signedIn?.let(AdminHash::of)
            change { previous ->
                // Signing out drops the stored overrides.
                val stored = if (previous.account != null && account == null) null else previous.stored
                // Resetting read keeps the stored overrides through the account change until the
                // new account's token has been read.
                Inputs(account, VerifiedFlags.None, read = false, stored = stored)
            }
            // Signed out or without trusted keys nothing is verified.
            if (signedIn != null && keys.isNotEmpty()) {
                // A new value cancels the running hold and its delay, so only the latest token is
                // held.
                watchValue(database, credentials, PATH).collectLatest { value ->
                    hold(SignedFlags.claims(tokenOf(value), keys, signatures))
                }
            }
        }
    }

    /**
     * Flips or clears one override.
     *
     * The write lands for the current owner only when the signed in
     * account is a remotely configured admin. The write goes through the
     * state transform, so two near-simultaneous calls cannot lose a
     * variant.
     */
    public fun setOverride(flag: FlagDefinition, choice: FlagOverride) {
        change { now ->
            val account = now.account ?: return@change now
            if (account !in now.verified.admins) return@change now
            // A set owned by another account is not extended; a fresh one is started for this
            // account.
            val base = now.stored?.takeIf { it.owner == account } ?: FlagOverrides(account, emptyMap())
            val next = base.with(flag, choice)
            // An emptied override set is dropped entirely.
            now.copy(stored = next.takeIf { it.values.isNotEmpty() })
        }
    }

    /** Drops every override; [flags] reverts to the remote values. */
    public fun resetOverrides() {
        change { it.copy(stored = null) }
    }

    /**
     * Applies the verified [claims] and waits until they can change: shortly
     * before their issue time when dated in the future, otherwise until they
     * expire. Returns for `null` or expired claims.
     */
    private suspend fun hold(claims: FlagClaims?) {
        while (true) {
            val now = nowMs()
            // Setting read marks that a token was checked; from then on settled drops overrides
            // for an account the verified flags don't list as admin.
            change { it.copy(verified = claims?.let { c -> SignedFlags.verifiedAt(c, now) } ?: VerifiedFlags.None, read = true) }
            // Null claims leave no verified flags but mark them read, which drops any stored
            // overrides.
            if (claims == null) return
            // A token issued more than five minutes ahead is reverified five
            // minutes before its issue time.
            val wake = if (claims.issuedAtMs > now + 300_000L) {
                // For example, a token issued 600 000 ms ahead wakes after 300 000 ms; by then it
                // is no longer more than five minutes ahead, so the next pass waits for its
                // expiry.
                claims.issuedAtMs - 300_000L
            } else {
                // Expired claims were just applied at this time; nothing more will change until a
                // new value arrives.
                if (now >= claims.expiresAtMs) return
                claims.expiresAtMs
            }
            // The wait is never shorter than 1 ms.
            delay((wake - now).coerceAtLeast(1L))
        }
    }

    /** Applies [transform] and republishes the derived values. */
    private fun change(transform: (Inputs) -> Inputs) {
        var before: Inputs
        var after: Inputs
        do {
            before = inputs.value
            // The transform can run more than once when another caller wins the compare-and-set,
            // so it must have no side effects; only the settled result is stored.
            after = settled(transform(before))
        } while (!inputs.compareAndSet(before, after))
        // Only a changed override set is written to the store.
        if (after.stored != before.stored) overrideStore.save(after.stored)
        val flags = derived(after)
        device.value = flags
        current.value = flags.flags
    }

    /** Drops an override that no longer holds for the current account. */
    private fun settled(inputs: Inputs): Inputs {
        val stored = inputs.stored ?: return inputs
        val account = inputs.account ?: return inputs
        // Another owner, or an account the read flags don't list as admin.
        val drop = stored.owner != account || (inputs.read && account !in inputs.verified.admins)
        return if (drop) inputs.copy(stored = null) else inputs
    }

    /** The derived values, always filtered and resolved from the current inputs. */
    private fun derived(inputs: Inputs): DeviceFlags {
        // Signed out means not admin.
        val admin = inputs.account?.let { it in inputs.verified.admins } ?: false
        // Overrides only apply to an admin that owns them.
        val overrides = inputs.stored?.takeIf { admin && it.owner == inputs.account }?.values ?: emptyMap()
        return DeviceFlags(
            remote = inputs.verified.flags,
            admin = admin,
            adminHash = inputs.account,
            overrides = overrides,
        )
    }

    /** Reads the token out of a config value; anything but a string token yields `null`. */
    private fun tokenOf(value: JsonElement?): String? =
        (value as? JsonObject)?.get("token")?.let { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.contentOrNull }

    public companion object {
        /** The single Realtime Database location of the config. */
        public const val PATH: String = "config/flags"

        /** Decodes the trusted Base64 keys by key id, skipping any that isn't a valid 32-byte key. */
        @OptIn(ExperimentalEncodingApi::class)
        public fun keysOf(trusted: Map<String, String>): Map<String, ByteArray> =
            trusted.mapNotNull { (kid, key) ->
                runCatching { Base64.decode(key) }.getOrNull()
                    ?.takeIf { it.size == 32 }
                    ?.let { kid to it }
            }.toMap()
    }
}
