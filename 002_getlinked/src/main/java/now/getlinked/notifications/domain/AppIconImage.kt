package now.getlinked.notifications.domain

/**
 * An app's launcher icon as PNG bytes, identified by [id].
 *
 * Equality and hash code use [id] only; the bytes are not compared.
 */
class AppIconImage(
        val id: String,
        val png: ByteArray,
) {
        /**
         * Two icons with the same id are equal even if their bytes differ, so a set or map keeps
         * only the first one added.
         */
        override fun equals(other: Any?): Boolean = other is AppIconImage && other.id == id
        override fun hashCode(): Int = id.hashCode()
        override fun toString(): String = "AppIconImage($id, ${png.size} bytes)"

        companion object {
                /** The PNG file signature. */
                private val PNG_SIGNATURE = byteArrayOf(
                        0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A,
                )

                /**
                 * The check needs more bytes than the 8-byte signature, so a signature alone or an
                 * empty array is rejected.
                 */
                fun isPng(bytes: ByteArray): Boolean =
                        bytes.size > PNG_SIGNATURE.size &&
                                PNG_SIGNATURE.indices.all { bytes[it] == PNG_SIGNATURE[it] }
        }
}
