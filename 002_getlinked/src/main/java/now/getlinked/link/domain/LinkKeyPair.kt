package now.getlinked.link.domain

/**
 * A keypair as raw bytes.
 */
class LinkKeyPair(
    val privateKey: ByteArray,
    val publicKey: ByteArray,
)
