package now.getlinked.link.domain

import kotlinx.serialization.Serializable

/**
 * Handshake message identifying a link peer, serialized as JSON.
 */
@Serializable
internal data class LinkHello(
    /** Message type tag; [decode] rejects anything other than [TYPE]. */
    val t: String = TYPE,
    val v: Int = VERSION,
    val role: LinkRole,
    val name: String? = null,
    val kind: String? = null,
    val android: Int? = null,
    val features: List<String>? = null,
    val model: String? = null,
    val device: String? = null,
    val install: String? = null,
) {
    /**
     * Produces UTF-8 JSON bytes, the form decode reads back.
     */
    fun encode(): ByteArray = linkJson.encodeToString(serializer(), this).encodeToByteArray()

    /** Whether every free-text field is within the wire limits. */
    fun isWithinLimits(): Boolean =
        (name?.length ?: 0) <= MAX_TEXT
                && (model?.length ?: 0) <= MAX_TEXT
                && (kind?.length ?: 0) <= MAX_TEXT
                && (device?.length ?: 0) <= MAX_TEXT
                && (install?.length ?: 0) <= MAX_TEXT
                && (features?.size ?: 0) <= MAX_FEATURES
                && (features?.all { it.length <= MAX_TEXT } ?: true)

    companion object {
        const val TYPE = "hello"
        const val VERSION = 1

        /** Max length of any single free-text field. */
        const val MAX_TEXT = 256

        /** Max number of advertised features. */
        const val MAX_FEATURES = 64

        /** Decodes a hello from a payload, or null if invalid or not of type [TYPE]. */
        fun decode(payload: ByteArray): LinkHello? {
            // Any parse failure, such as malformed JSON or a missing role, becomes null instead of
            // an exception. decodeToString replaces invalid UTF-8 bytes rather than rejecting
            // them.
            val hello = runCatching {
                linkJson.decodeFromString(serializer(), payload.decodeToString())
            }.getOrNull() ?: return null
            // A payload without t takes the default TYPE and passes this check.
            return hello.takeIf { it.t == TYPE }
        }
    }
}
