/*
 * Port that checks a message's signature against a public key and answers with a Boolean.
 */
package now.getlinked.flags.ports

/**
 * Signature verification.
 */
public interface FlagSignatures {
    public fun verify(publicKey: ByteArray, message: ByteArray, signature: ByteArray): Boolean
}
