/*
 * Extracts 22-character invite codes from links or raw text, and builds and parses prefixed
 * references for invites addressed to a user.
 */
package now.getlinked.devicesharing.domain

object InviteCode {
    private const val SCHEME_PREFIX = "getlinked://share/join#"
    private const val SCHEME_PATH_PREFIX = "getlinked://share/join/"
    const val URL_PREFIX = "https://invites.example/share/join#"

    private const val FOR_ME = "invite:"

    val PATTERN = Regex("^[A-Za-z0-9_-]{22}$")

    fun forMe(id: String): String = FOR_ME + id

    /**
     * Null unless the prefix is followed by exactly sixteen lowercase hex digits.
     */
    fun forMeId(ref: String): String? =
        ref.removePrefix(FOR_ME).takeIf { ref.startsWith(FOR_ME) && it.matches(Regex("^[0-9a-f]{16}$")) }

    fun of(link: String): String? {
        val s = link.trim()
        // At most one prefix is stripped; other text is matched as-is, and a mismatch gives null.
        val code = when {
            s.startsWith(URL_PREFIX) -> s.removePrefix(URL_PREFIX)
            s.startsWith(SCHEME_PREFIX) -> s.removePrefix(SCHEME_PREFIX)
            s.startsWith(SCHEME_PATH_PREFIX) -> s.removePrefix(SCHEME_PATH_PREFIX)
            else -> s
        }

        return code.takeIf { it.matches(PATTERN) }
    }
}
