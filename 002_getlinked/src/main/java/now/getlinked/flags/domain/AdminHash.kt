package now.getlinked.flags.domain

/**
 * Recognises feature administrators without holding their UIDs.
 *
 * The hash is `SHA-256("link-admin\n" ‖ uid)` in lower-case hex. The `link-admin` prefix is a context
 * tag that keeps this derivation apart from other uses of the same UID under SHA-256.
 */
object AdminHash {
    /**
     * Changing this tag changes every derived hash, so published admin sets would stop matching
     * any device.
     */
    const val CONTEXT: String = "link-admin\n"

    /** The hash a device compares its own UID against, to decide whether to present the admin surface. */
    fun of(uid: String): String =
        Sha256.digest((CONTEXT + uid).encodeToByteArray())
            .joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }

    /**
     * Accepts exactly the form of() produces: 32 bytes as 64 lower-case hex digits. Upper-case
     * input is rejected.
     */
    fun isValid(hash: String): Boolean =
        hash.length == 64 && hash.all { it in '0'..'9' || it in 'a'..'f' }
}
