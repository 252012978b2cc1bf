package now.getlinked.link.domain

/**
 * A frame that is too large, a key that could not be read, or a frame that
 * could not be decrypted.
 */
internal sealed class LinkException(message: String) : Exception(message) {
    /**
     * Long because the decoder reads the four header bytes as an unsigned value.
     */
    class FrameTooLarge(val length: Long) : LinkException("a frame of $length bytes is over the limit")

    class BadKey : LinkException("not a P-256 public key")

    class DecryptFailed : LinkException("a frame failed to decrypt")
}
