package now.getlinked.flags.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import now.getlinked.flags.ports.FlagSignatures

/**
 * Verifies the signed flag token — the bridge from the operator's hand-off to app behaviour.
 *
 * Callers ask "given this token, keys, and time, what flags apply?". It composes
 * [now.getlinked.flags.ports.FlagSignatures] and rejects anything it cannot fully vouch for by
 * returning an empty [Flags].
 *
 * Token form:
 * ```
 * b64url( utf8( json({"admins":[...],"exp":<ms>,"flags":{...},"iat":<ms>,"kid":"<id>"}) ) ) "." b64url( sig )
 * ```
 * - `flags` maps registered flag keys to booleans; absent keys keep the flag's default.
 * - `exp` and `iat` are epoch milliseconds.
 * - `admins` is a set of hashes (see [AdminHash]); invalid entries are dropped and the count is
 *   capped at [MAX_ADMINS].
 * - `kid` is inside the signed payload.
 * - b64url padding is optional.
 * - The signature covers `DOMAIN + payload bytes`.
 *
 * Fail-closed: a token that can't be verified is ignored rather than trusted.
 */
object SignedFlags {
    /** Domain-separation prefix the signer prepends. */
    val DOMAIN: ByteArray = "link-flags\n".encodeToByteArray()

    /** The most admin hashes a token may carry; over-cap entries are dropped. */
    const val MAX_ADMINS = 50

    /** How far in the *future* a token's `iat` may sit before it's rejected (ms). */
    const val CLOCK_SLACK_MS = 5 * 60 * 1000L

    /**
     * Accepts the URL-safe alphabet with or without trailing '=' padding.
     */
    private val base64 = Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT_OPTIONAL)
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The effective [Flags] for [token] at [nowMs], or [Flags.Off] if [token] is absent, malformed,
     * expired, issued too far in the future, signed with an unknown `kid`, signed by the wrong key,
     * or tampered with.
     *
     * [keys] is the verification keyset (`kid` → key bytes). The token must carry a `kid` present in
     * [keys], its signature must verify under that key, it must not be expired, and it must not have
     * been issued implausibly far in the future (see [CLOCK_SLACK_MS]).
     */
    fun verify(
        token: String?,
        keys: Map<String, ByteArray>,
        nowMs: Long,
        signatures: FlagSignatures,
    ): Flags = verified(token, keys, nowMs, signatures).flags

    /**
     * The verified [VerifiedFlags] — the [verify] flags AND the signed admin roster — or
     * [VerifiedFlags.None] fail-closed, on the exact same conditions [verify] fails closed on.
     */
    fun verified(
        token: String?,
        keys: Map<String, ByteArray>,
        nowMs: Long,
        signatures: FlagSignatures,
    ): VerifiedFlags =
        claims(token, keys, signatures)?.let { verifiedAt(it, nowMs) } ?: VerifiedFlags.None

    /**
     * The flags of [claims] if they pass the expiry and future-issue checks ([believable]) at
     * [nowMs], or the empty bag.
     */
    fun flagsAt(
        claims: FlagClaims,
        nowMs: Long,
    ): Flags = verifiedAt(claims, nowMs).flags

    /** The admin-carrying counterpart to [flagsAt]; see it for the fail-closed rules. */
    fun verifiedAt(
        claims: FlagClaims,
        nowMs: Long,
    ): VerifiedFlags =
        if (believable(claims, nowMs)) {
            // With nowMs = 1000, exp = 1000 is already expired because the check is strict. An iat
            // of 301000 still passes, and 301001 fails.
            VerifiedFlags(claims.flags, claims.admins)
        } else {
            VerifiedFlags.None
        }

    /** Not expired, and not issued more than [CLOCK_SLACK_MS] in the future. */
    private fun believable(
        claims: FlagClaims,
        nowMs: Long,
    ): Boolean = nowMs < claims.expiresAtMs && claims.issuedAtMs <= nowMs + CLOCK_SLACK_MS

    /**
     * The trusted [FlagClaims] a [token] carries, or null if it can't be vouched for. Expiry is a
     * separate concern — see [verifiedAt].
     */
    fun claims(
        token: String?,
        keys: Map<String, ByteArray>,
        signatures: FlagSignatures,
    ): FlagClaims? {
        val t = token ?: return null
        // exactly one '.', splitting a non-empty payload and a non-empty signature
        val dot = t.indexOf('.')
        // Rejects a token with no dot (-1), an empty payload (0), an empty signature (dot last) or
        // a second dot. So "a.b.c" and ".b" both fail.
        if (dot <= 0 || dot == t.length - 1 || t.indexOf('.', dot + 1) >= 0) return null

        val payload = decoded(t.substring(0, dot)) ?: return null
        val signature = decoded(t.substring(dot + 1)) ?: return null

        val root =
            try {
                // Malformed UTF-8 throws here instead of turning into replacement characters. JSON
                // that is valid but not an object yields null.
                json.parseToJsonElement(payload.decodeToString(throwOnInvalidSequence = true)) as? JsonObject
                    ?: return null
            } catch (_: Exception) {
                return null
            }

        // kid picks the key; nothing else is read from the payload until the signature checks out
        val kid = (root["kid"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull ?: return null
        // An unknown kid fails before any signature work is done.
        val key = keys[kid] ?: return null
        // The signature is checked over DOMAIN plus the raw payload bytes, not re-serialized JSON.
        // A throwing verifier counts as a failure.
        val authentic =
            runCatching { signatures.verify(key, DOMAIN + payload, signature) }.getOrDefault(false)
        if (!authentic) return null

        // Quoted numbers such as "123" are rejected. Fractional or out-of-range values make
        // longOrNull return null.
        val iat = (root["iat"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull ?: return null
        val exp = (root["exp"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull ?: return null

        // only registered flags with a boolean value are kept; absent ones keep their default
        val flags = root["flags"] as? JsonObject
        // Walks the registry rather than the payload, so unregistered keys are ignored.
        // Non-boolean values such as "true" or 1 leave the flag at its default.
        val values =
            FlagRegistry.all.mapNotNull { definition ->
                val v = (flags?.get(definition.key) as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull
                v?.let { definition.key to it }
            }.toMap()

        // keep only valid admin hashes, then cap the count at MAX_ADMINS
        val admins =
            ((root["admins"] as? JsonArray) ?: emptyList())
                .mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.contentOrNull }
                .filter { AdminHash.isValid(it) }
                .take(MAX_ADMINS)
                .toSet()

        // Expiry is not checked here. The cap is applied before deduplication, so repeated hashes
        // can leave fewer than MAX_ADMINS entries.
        return FlagClaims(Flags.of(values), iat, exp, kid, admins)
    }

    /**
     * Only IllegalArgumentException is mapped to null. Any other exception propagates to the
     * caller.
     */
    private fun decoded(part: String): ByteArray? =
        try {
            base64.decode(part)
        } catch (_: IllegalArgumentException) {
            null
        }
}
