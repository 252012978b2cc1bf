package now.getlinked.store.domain

import java.util.Locale

/**
 * One gated behaviour of the link, identified on the wire by its [wire] name.
 */
public enum class Capability(
    /** camelCase wire name. */
    public val wire: String,
) {
    Messages("messages"),
    Calls("calls"),
    Mirror("mirror"),
    Extend("extend"),
    Remote("remote"),
    Terminal("terminal"),
    BrowseFiles("browseFiles"),
    Cameras("cameras"),
    Dnd("dnd"),
    ManyDevices("manyDevices"),
    Away("away"),
    ShareDevices("shareDevices"),
    GoogleHome("googleHome"),
    ;

    /**
     * The kebab-case form of [wire] (`browseFiles` → `browse-files`). Derived from
     * [wire] rather than stored, so the two can never drift.
     */
    public val tag: String
        get() = wire.replace(Regex("[A-Z]")) { "-${it.value.lowercase(Locale.ROOT)}" }

    /**
     * Both lookups return the first match in declaration order. Wire names and tags must each stay
     * unique: `browseFiles` and `browse-files` would both derive the tag `browse-files`.
     */
    public companion object {
        /** Resolve a wire name to its capability, or null if unknown. */
        public fun of(wire: String): Capability? = entries.find { it.wire == wire }

        /** Resolve a derived [tag] back to its capability, or null if unknown. */
        public fun ofTag(tag: String): Capability? = entries.find { it.tag == tag }
    }
}
