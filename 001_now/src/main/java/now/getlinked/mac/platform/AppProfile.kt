package now.getlinked.mac.platform

/**
 * The single switch for per-build app identity. Run with `-Dlink.profile=study` and every name
 * derived here gets the slot appended.
 *
 * No profile (a release) keeps every name exactly as given.
 */
object AppProfile {

    /** The slot name, or null for a release build. */
    val name: String? = System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }

    /** The JVM property the profile is read from. */
    const val PROPERTY = "link.profile"

    /** `base` for a release, `base` suffixed by [separator] and the slot otherwise. */
    fun named(base: String, separator: String = "-"): String = of(name, base, separator)

    /** A keychain service name, with the slot joined by a dot. */
    fun keychainService(base: String): String = named(base, separator = ".")

    /** The keychain access group: [base] for a release; a named slot has none. */
    fun accessGroup(base: String): String? = if (name == null) base else null

    /**
     * For example, of("study", "Link") gives "Link-study" and of(null, "Link") gives "Link". A
     * blank or whitespace-only property is trimmed to empty, so it is treated as a release.
     */
    fun of(profile: String?, base: String, separator: String = "-"): String =
        if (profile == null) base else base + separator + profile
}
