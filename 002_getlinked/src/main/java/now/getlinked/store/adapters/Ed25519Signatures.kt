/*
 * Checks Ed25519 signatures with Bouncy Castle for both the store and flag signature ports,
 * answering false rather than throwing.
 */
package now.getlinked.store.adapters

import now.getlinked.flags.ports.FlagSignatures
import now.getlinked.store.ports.SignatureCheck
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/** An Ed25519 check from the Bouncy Castle pure Java primitives */
object Ed25519Signatures : SignatureCheck, FlagSignatures {
    /**
     * Any exception, such as from a key array too short to read, becomes false.
     */
    override fun verify(publicKey: ByteArray, message: ByteArray, signature: ByteArray) = runCatching {
        val signer = Ed25519Signer()
        // Passing false puts the signer in verify mode.
        signer.init(false, Ed25519PublicKeyParameters(publicKey, 0))
        signer.update(message, 0, message.size)
        signer.verifySignature(signature)
    }.getOrDefault(false)
}
