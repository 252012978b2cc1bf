package now.getlinked.nearby.domain

import now.getlinked.link.domain.Fingerprint

/** What is kept about one known nearby phone. */
class NearbyKnown(
    val fingerprint: Fingerprint,
    /** The shared secret. */
    val secret: ByteArray,
    /** Their key, if known. */
    val key: ByteArray? = null,
) {
    override fun equals(other: Any?) =
        other is NearbyKnown && other.fingerprint == fingerprint &&
            other.secret.contentEquals(secret) && other.key.contentEquals(key)

    /**
     * Key is left out; objects that are equal still hash alike, since equals also compares
     * fingerprint and secret.
     */
    override fun hashCode() = fingerprint.hashCode() * 31 + secret.contentHashCode()
}
