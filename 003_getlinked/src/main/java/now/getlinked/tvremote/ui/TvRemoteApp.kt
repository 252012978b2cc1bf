package now.getlinked.tvremote.ui

/**
 * A launchable app on the TV's carousel. [icon] holds the encoded icon bytes, if any.
 */
data class TvRemoteApp(val id: String, val name: String, val icon: ByteArray? = null, val favourite: Boolean = false) {
    /**
     * Compares icon by content, because ByteArray equals only checks identity.
     */
    override fun equals(other: Any?): Boolean = other is TvRemoteApp && id == other.id && name == other.name &&
            favourite == other.favourite && icon.contentEquals(other.icon)
    /**
     * Skips icon and favourite; equal apps still share id and name.
     */
    override fun hashCode(): Int = 31 * id.hashCode() + name.hashCode()
}
