package now.getlinked.link.application

import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.LinkException
import now.getlinked.link.ports.LinkCrypto

/**
 * The encryption used on an open channel. The channel id travels as the first byte of the
 * sealed plaintext; the associated data is empty.
 */
internal class LinkCipher(private val cipher: NoiseCipher) {

    constructor(crypto: LinkCrypto, key: ByteArray) : this(NoiseCipher(crypto, key))

    /**
     * Only the low 8 bits of the channel value travel, so channel 256 would arrive as 0.
     */
    fun seal(channel: ChannelId, body: ByteArray): ByteArray =
        cipher.encryptWithAd(EMPTY, byteArrayOf(channel.value.toByte()) + body)

    fun open(payload: ByteArray): ChannelFrame {
        // Short payloads fail the same way a bad decryption does, without reaching the cipher.
        if (payload.size < MIN_PAYLOAD) throw LinkException.DecryptFailed()
        val plain = cipher.decryptWithAd(EMPTY, payload)
        // The first byte is read unsigned: byte -56 becomes channel 200.
        return ChannelFrame(
            channel = ChannelId(plain[0].toInt() and 0xFF),
            body = plain.copyOfRange(1, plain.size),
        )
    }

    private companion object {
        val EMPTY = ByteArray(0)

        /** Shorter payloads are rejected before decrypting. */
        const val MIN_PAYLOAD = 1 + 16
    }
}
