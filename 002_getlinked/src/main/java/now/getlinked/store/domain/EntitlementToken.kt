package now.getlinked.store.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The wire form of a signed token: `base64url(payload).base64url(signature)`. The payload bytes
 * are the signed bytes.
 */
object EntitlementToken {
    /**
     * Encoding writes no padding; decoding accepts padding present or absent.
     */
    private val base64 = Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT_OPTIONAL)
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
     */
    const val MAX_LIFE_MS: Long = 7L * 24 * 60 * 60 * 1000

    /**
     * The payload bytes, deterministic: capabilities sorted by wire, fixed field order, the
     * optional `until` and `productId` joining when present. Throws when a claim holds a quote or
     * backslash, which would be written unescaped. Use [encodeOrNull] for untrusted ids.
     */
    fun payload(claims: EntitlementClaims): ByteArray =
        payloadOrNull(claims)
            ?: throw IllegalArgumentException("an entitlement claim holds a quote or a backslash")

    /** Assembles the wire token from the claims and the signature over their payload; throws as [payload]. */
    fun encode(claims: EntitlementClaims, signature: ByteArray): String =
        encode(payload(claims), signature)

    /** As [encode], but null where [payload] would throw. */
    fun encodeOrNull(claims: EntitlementClaims, signature: ByteArray): String? =
        payloadOrNull(claims)?.let { encode(it, signature) }

    /** Assembles the wire token from the exact signed payload bytes. */
    fun encode(payload: ByteArray, signature: ByteArray): String =
        "${base64.encode(payload)}.${base64.encode(signature)}"

    /** Splits and parses a wire token, signature untouched; null on any malformation. Verify before trusting. */
    fun decode(token: String): SignedEntitlementToken? {
        val separator = token.indexOf('.')
        // Rejects a missing dot, an empty payload part or an empty signature part.
        if (separator <= 0 || separator == token.length - 1) return null
        // Base64url never contains a dot, so a second dot means a malformed token.
        if (token.indexOf('.', separator + 1) >= 0) return null
        val payload = decodeOrNull(token.substring(0, separator)) ?: return null
        val signature = decodeOrNull(token.substring(separator + 1)) ?: return null
        val claims = claimsOf(payload) ?: return null
        // The raw payload bytes are kept because the signature covers them, not any
        // re-serialisation of the claims.
        return SignedEntitlementToken(claims, payload, signature)
    }

    /**
     * The claims as the effective entitlement the app reads: no capabilities reads as
     * [EntitlementSource.Free], any as [EntitlementSource.Purchase].
     */
    fun entitlement(claims: EntitlementClaims): Entitlement =
        Entitlement(
            claims.capabilities,
            if (claims.capabilities.isEmpty()) EntitlementSource.Free else EntitlementSource.Purchase,
            claims.until,
            claims.productId,
        )

    private fun payloadOrNull(claims: EntitlementClaims): ByteArray? {
        val fields = listOfNotNull(claims.uid, claims.keyId, claims.productId)
        // The payload is built by hand without escaping, so a quote or backslash would alter the
        // JSON structure; such claims get no payload.
        if (fields.any { it.contains('"') || it.contains('\\') }) return null
        // Sorting gives one byte sequence per capability set, whatever the set's iteration order.
        val caps = claims.capabilities.map { it.wire }.sorted().joinToString(",") { "\"$it\"" }
        return buildString {
            append("{\"uid\":\"").append(claims.uid).append('"')
            append(",\"caps\":[").append(caps).append(']')
            append(",\"iat\":").append(claims.issuedAtMs)
            append(",\"exp\":").append(claims.expiresAtMs)
            append(",\"kid\":\"").append(claims.keyId).append('"')
            if (claims.until != null) append(",\"until\":").append(claims.until)
            if (claims.productId != null) append(",\"productId\":\"").append(claims.productId).append('"')
            append('}')
        }.encodeToByteArray()
    }

    private fun decodeOrNull(part: String): ByteArray? =
        try {
            base64.decode(part)
        } catch (_: IllegalArgumentException) {
            null
        }

    private fun claimsOf(payload: ByteArray): EntitlementClaims? {
        val root = try {
            // A parse failure surfaces as SerializationException, a subclass of
            // IllegalArgumentException.
            json.parseToJsonElement(payload.decodeToString())
        } catch (_: IllegalArgumentException) {
            return null
        } as? JsonObject ?: return null
        fun str(name: String) = (root[name] as? JsonPrimitive)?.contentOrNull
        fun long(name: String) = (root[name] as? JsonPrimitive)?.longOrNull
        val uid = str("uid") ?: return null
        val iat = long("iat") ?: return null
        val exp = long("exp") ?: return null
        val kid = str("kid") ?: return null
        // A missing or non-array caps, and wires that Capability.of maps to null, are dropped, so
        // such a token can read as Free.
        val caps = (root["caps"] as? JsonArray).orEmpty().mapNotNull {
            (it as? JsonPrimitive)?.contentOrNull?.let(Capability.Companion::of)
        }.toSet()
        return EntitlementClaims(uid, caps, iat, exp, kid, long("until"), str("productId"))
    }
}
