package now.getlinked.link.domain

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/** A short, human-compared fingerprint: the first 8 bytes of a digest, as 16 hex characters. */
@Serializable
@JvmInline
public value class Fingerprint(public val value: String) {

  public companion object {
    private const val BYTES = 8

    /** Derive from a SHA-256 digest: take the first 8 bytes, as hex. */
    public fun fromDigest(sha256: ByteArray): Fingerprint {
      // copyOf cuts a 32-byte digest to 8 bytes; a digest shorter than 8 bytes is zero-padded, not
      // rejected.
      val head = sha256.copyOf(BYTES)
      return Fingerprint(head.toHex())
    }
  }
}
