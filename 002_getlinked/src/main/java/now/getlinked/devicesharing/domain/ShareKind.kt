/*
 * Maps each device kind to its wire string and default permissions; of returns null for unknown or
 * null strings.
 */
package now.getlinked.devicesharing.domain

enum class ShareKind(val wire: String) {
    Tv("tv"),
    Phone("phone");

    val defaults: SharePerms
        get() = when (this) {
            Tv -> TvPerms()
            Phone -> PhonePerms()
        }

    companion object {
        fun of(w: String?): ShareKind? = entries.find { it.wire == w }
    }
}
