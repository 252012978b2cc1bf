/*
 * Maps wire strings to invite kinds; unknown or null give null.
 */
package now.getlinked.devicesharing.domain

enum class InviteKind(val wire: String) {
    Email("email"), Link("link");
    companion object {
        fun of(w: String?) = entries.firstOrNull { it.wire == w }
    }
}
