package now.getlinked.link.application

import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.LinkCrypto

/**
 * The Noise handshake state for the XX pattern from [Noise]: prologue, the symmetric state
 * underneath, and the two transport ciphers out the other end.
 *
 * State-machine shaped: the initiator [writeMessage]s, hands the bytes across the medium, the
 * responder [readMessage]s and replies, and the handshake ends with both sides holding the
 * send/receive ciphers named from *their* seat.
 */
class NoiseHandshake(
    private val crypto: LinkCrypto,

    /** whether this side opens the handshake — and therefore writes the first message and gets the initiator→responder cipher first */
    val initiator: Boolean,

    /** mixed into the handshake hash before the first message */
    prologue: ByteArray,

    private val s: LinkKeyPair,

    /** a chosen ephemeral; null draws a fresh one at the first `e` token */
    private var e: LinkKeyPair? = null,
) {

    private val symmetric = NoiseSymmetric(crypto, "Noise_XX_25519_AESGCM_SHA256")

    private var re: ByteArray? = null

    /** the peer's static key, once its `s` token has come through */
    var remoteStatic: ByteArray? = null
        private set

    private var message = 0

    init {
        symmetric.mixHash(prologue)
    }

    /**
     * The counter holds how many handshake messages this side has written or read so far. The
     * handshake is finished once every message of the pattern has gone through.
     */
    val isFinished: Boolean get() = message == Noise.XX.size

    /** whether [writeMessage] is what this side should be doing next */
    val writesNext: Boolean get() = !isFinished && (message % 2 == 0) == initiator

    /** the current handshake hash h */
    val handshakeHash: ByteArray get() = symmetric.h

    fun writeMessage(payload: ByteArray): ByteArray {
        check(writesNext) { "not this side's message to write" }
        var out = byteArrayOf()
        // The counter moves on before any token is handled, so a message that throws part way
        // still counts as used.
        for (token in Noise.XX[message++]) {
            when (token) {

                Noise.Token.E ->
                    (e ?: Noise.generateKeyPair(crypto).also { e = it }).let {
                        // The ephemeral public key goes out in the clear but is still hashed into
                        // h, which binds it to everything after it.
                        out += it.publicKey
                        symmetric.mixHash(it.publicKey)
                    }

                Noise.Token.S ->
                    out += symmetric.encryptAndHash(s.publicKey)

                else -> mixDh(token)
            }
        }
        out += symmetric.encryptAndHash(payload)
        // Noise caps a single message at 65535 bytes.
        check(out.size <= 65535) { "Noise message too long" }
        return out
    }

    fun readMessage(message: ByteArray): ByteArray {
        check(!isFinished && !writesNext) { "not the peer's message to read" }
        var bytes = message
        // this.message is the counter. The bare name is the incoming bytes.
        for (token in Noise.XX[this.message++]) {
            when (token) {

                Noise.Token.E -> {
                    // A raw X25519 public key is 32 bytes.
                    val (key, rest) = take(bytes, 32)
                    bytes = rest
                    re = key
                    symmetric.mixHash(key)
                }

                Noise.Token.S -> {
                    // the static key carries a 16-byte tag once a key is in place
                    val length = if (symmetric.hasKey) 48 else 32
                    val (encrypted, rest) = take(bytes, length)
                    bytes = rest
                    remoteStatic = symmetric.decryptAndHash(encrypted)
                }

                else -> mixDh(token)
            }
        }
        return symmetric.decryptAndHash(bytes)
    }

    fun derive(label: ByteArray): Pair<ByteArray, ByteArray> {
        check(isFinished) { "the handshake isn't finished" }
        val (c1, c2) = symmetric.derive(label)
        // The pair is swapped so that the first cipher is always this side's sending one.
        return if (initiator) c1 to c2 else c2 to c1
    }

    fun split(): Pair<NoiseCipher, NoiseCipher> {
        check(isFinished) { "the handshake isn't finished" }
        val (c1, c2) = symmetric.split()
        return if (initiator) c1 to c2 else c2 to c1
    }

    private fun mixDh(token: Noise.Token) {
        // Every DH token needs this side's own ephemeral, so an `e` must have been written first.
        val ee = e!!
        symmetric.mixKey(
            when (token) {

                Noise.Token.EE -> {
                    crypto.x25519(ee.privateKey, re!!)
                }

                // es pairs e with s whichever way round you look: what the initiator computes as
                // (e, rs) the responder computes as (s, re)
                Noise.Token.ES -> {
                    if (initiator) {
                        crypto.x25519(ee.privateKey, remoteStatic!!)
                    } else {
                        crypto.x25519(s.privateKey, re!!)
                    }
                }

                Noise.Token.SE -> {
                    if (initiator) {
                        crypto.x25519(s.privateKey, re!!)
                    } else {
                        crypto.x25519(ee.privateKey, remoteStatic!!)
                    }
                }

                else -> error("not a DH token")
            }
        )
    }

    private fun take(rest: ByteArray, count: Int): Pair<ByteArray, ByteArray> {
        // A message too short for its next token fails the same way a bad tag does.
        if (rest.size < count) throw LinkException.DecryptFailed()
        return rest.copyOf(count) to rest.copyOfRange(count, rest.size)
    }

}
