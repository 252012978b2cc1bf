package now.getlinked.link.application

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.RtcMessages
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkCrypto

/**
 * Seals signaling between two peers with one key per direction, derived from
 * their static X25519 agreement.
 *
 * [open] does not police replay or age: the receiver keeps counters strictly
 * increasing and checks the timestamp against its own clock ([SignalReplay]).
 */
class SignalSeal(
    private val crypto: LinkCrypto,
    ownPrivate: ByteArray,
    private val ownPublic: ByteArray,
    private val peerPublic: ByteArray,
) {
    private val sendKey: ByteArray
    private val receiveKey: ByteArray

    init {
        require(ownPublic.size == KEY && peerPublic.size == KEY) { "static keys are 32 bytes" }
        val (rootA, rootB) = keys(crypto, crypto.x25519(ownPrivate, peerPublic))
        // The lower public key sends with rootA. The peer computes the opposite, so each side's
        // sendKey is the other's receiveKey.
        val own = compare(ownPublic, peerPublic) < 0
        sendKey = if (own) rootA else rootB
        receiveKey = if (own) rootB else rootA
    }

    fun seal(signal: Signal, counter: Long, timestampMs: Long): ByteArray {
        require(counter >= 0) { "the counter starts at 0" }
        // The header is 17 bytes: the version, then the big-endian counter at offset 1, then the
        // sender's timestamp at offset 9.
        val header = byteArrayOf(VERSION) + longToBytes(counter) + longToBytes(timestampMs)
        // The AAD authenticates the header and binds the sender's key, then the receiver's key.
        val aad = header + ownPublic + peerPublic
        return header + crypto.seal(
            sendKey,
            nonce(counter),
            RtcMessages.encode(signal).encode(),
            aad,
        )
    }

    fun open(sealed: ByteArray): Opened {
        // Anything shorter than the header plus the 16-byte tag cannot authenticate.
        if (sealed.size < HEADER + TAG || sealed[0] != VERSION) throw LinkException.DecryptFailed()
        val header = sealed.copyOfRange(0, HEADER)
        val counter = readLong(sealed, 1)
        // The keys go in sender order, mirroring seal, so the AAD bytes match.
        val aad = header + peerPublic + ownPublic
        val inner = crypto.open(receiveKey, nonce(counter), sealed.copyOfRange(HEADER, sealed.size), aad)
        val signal = ControlMessage.decode(inner)?.let { RtcMessages.decode(it) }
            ?: throw LinkException.DecryptFailed()
        return Opened(signal, counter, readLong(sealed, 9))
    }

    /** [timestampMs] is the sender's clock; the receiver checks the window. */
    data class Opened(val signal: Signal, val counter: Long, val timestampMs: Long)

    companion object {
        const val VERSION: Byte = 1
        const val LABEL = "Link sealed signal v1"
        private const val KEY = 32
        private const val HEADER = 17
        private const val TAG = 16

        internal fun keys(crypto: LinkCrypto, secret: ByteArray): Pair<ByteArray, ByteArray> {
            val key = crypto.sha256(LABEL.encodeToByteArray())
            // RFC 5869, one expand round: exactly two 32-byte keys.
            val prk = crypto.hmacSha256(key, secret)
            val a = crypto.hmacSha256(prk, byteArrayOf(1))
            // The second block chains the first: T(2) = HMAC(prk, T(1) || 2), with empty info.
            val b = crypto.hmacSha256(prk, a + byteArrayOf(2))
            return a to b
        }

        /**
         * The 12-byte nonce is four zero bytes, then the counter. It stays unique per sendKey
         * while counters never repeat.
         */
        private fun nonce(counter: Long): ByteArray = ByteArray(4) + longToBytes(counter)

        private fun longToBytes(value: Long): ByteArray = ByteArray(8) { (value ushr (56 - 8 * it)).toByte() }

        /**
         * Masking with 0xFF stops negative bytes from sign-extending into higher bits.
         */
        private fun readLong(bytes: ByteArray, at: Int): Long = (0 until 8).fold(0L) { acc, i ->
            (acc shl 8) or (bytes[at + i].toLong() and 0xFF)
        }

        /** Any total order of the pair works, both sides compare the same bytes. */
        private fun compare(a: ByteArray, b: ByteArray): Int {
            for (i in a.indices) {
                val diff = (a[i].toInt() and 0xFF) - (b[i].toInt() and 0xFF)
                if (diff != 0) return diff
            }
            return 0
        }
    }
}
