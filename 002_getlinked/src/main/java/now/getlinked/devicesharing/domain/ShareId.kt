/*
 * Wraps a share id of exactly 16 lowercase hex characters: the constructor throws on anything
 * else, while of returns null.
 */
package now.getlinked.devicesharing.domain

@JvmInline
value class ShareId(val value: String) {
    init {
        require(PATTERN.matches(value)) { "share id" }
    }

    override fun toString() = value

    companion object {
        val PATTERN = Regex("^[0-9a-f]{16}$")
        fun of(s: String): ShareId? = s.takeIf { PATTERN.matches(it) }?.let { ShareId(it) }
    }
}
