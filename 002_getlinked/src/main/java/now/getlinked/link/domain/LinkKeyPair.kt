package now.getlinked.link.domain

/**
 * A keypair as raw bytes.
 */
internal class LinkKeyPair(
    val privateKey: ByteArray,
    val publicKey: ByteArray,
)
