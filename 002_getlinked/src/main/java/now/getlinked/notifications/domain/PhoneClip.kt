package now.getlinked.notifications.domain

import now.getlinked.presence.domain.SeenAgo

/** One clipboard drop on the shared clip shelf. */
sealed interface PhoneClip {
    val id: String
    val fromPhone: Boolean
    val ago: SeenAgo

    data class Text(
        override val id: String,
        val text: String,
        override val fromPhone: Boolean,
        override val ago: SeenAgo,
    ) : PhoneClip

    /**
     * An image clip — metadata (name, size) plus the image bytes in [png], which may be null.
     */
    data class Image(
        override val id: String,
        val name: String?,
        val size: String,
        override val fromPhone: Boolean,
        override val ago: SeenAgo,
        val png: ByteArray? = null,
    ) : PhoneClip {
        // data-class equality over a ByteArray would lie; identity-by-shape is enough here.
        override fun equals(other: Any?) = other is Image && id == other.id &&
            name == other.name && size == other.size && fromPhone == other.fromPhone && ago == other.ago
        /**
         * Hashing only id agrees with equals, since equal images always share an id. The png bytes
         * never affect equality or the hash, so images differing only in bytes compare equal.
         */
        override fun hashCode() = id.hashCode()
    }
}
