package now.getlinked.link.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One of the account's devices as the client needs it: routing fields plus the
 * display fields.
 *
 * `origin` is app-only and never serialized — see [PeerOrigin].
 */
@Serializable
data class LinkPeer(
    /** Base64 public key — see [Fingerprint]. */
    val identity: String,
    val name: String,
    val kind: String,
    val features: List<String>,
    val fingerprint: Fingerprint,
    /** Optional device model. */
    val model: String? = null,
    /** Optional id of the hardware; see [isSameDeviceAs]. */
    val device: String? = null,
    val install: String? = null,
    /**
     * Local provenance, never serialized (`@Transient`). Defaults to
     * [PeerOrigin.Account], and a decoded peer always keeps this default.
     */
    @Transient val origin: PeerOrigin = PeerOrigin.Account,
) {
    /**
     * This is always false for a decoded peer, because `origin` is not serialized and falls back
     * to Account.
     */
    val isShared: Boolean get() = origin is PeerOrigin.Shared

    /**
     * The match is exact and case-sensitive, so an unrecognised kind leaves both flags false.
     */
    val isPhone: Boolean get() = kind == KIND_PHONE
    val isMac: Boolean get() = kind == KIND_MAC

    /** The advertised kind, typed. */
    val deviceKind: DeviceKind? get() = DeviceKind.fromWire(kind)

    // --- Capability ---
    //
    // `kind` says what the device *is*; `features` says what it will do.

    /** Whether the device offers [feature]. */
    fun offers(feature: String): Boolean = feature in features

    /** Whether the device offers the [FEATURE_TV] feature. */
    val isTv: Boolean get() = offers(FEATURE_TV)

    /**
     * Whether [other] is a *different installation on the same piece of hardware*.
     *
     * The `device` comparison needs a non-null `device`: a peer with no device id never
     * matches anything -- not even another peer with none.
     */
    fun isSameDeviceAs(other: LinkPeer): Boolean =
        identity != other.identity && device != null && device == other.device

    companion object {
        const val FEATURE_TV = "tv"

        /** The wire tags used for `kind`. */
        const val KIND_PHONE = "phone"
        const val KIND_DEVICE = "device"
        const val KIND_MAC = "mac"

        /**
         * Whether [identity] is a well-formed key: base64 that decodes to 32 bytes.
         */
        fun isIdentityKey(identity: String): Boolean {
            // Malformed base64 makes the decoder throw, so the failure is caught here and reported
            // as false rather than propagated.
            val bytes = runCatching { Base64.decode(identity) }.getOrNull() ?: return false
            // The length must be exactly 32. A padded 44-character string decodes to 32 bytes,
            // while well-formed base64 of any other length is rejected.
            return bytes.size == 32
        }
    }
}
