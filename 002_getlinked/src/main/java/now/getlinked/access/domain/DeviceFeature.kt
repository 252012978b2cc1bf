package now.getlinked.access.domain

/**
 * What the phone side of the link can do, each with its wire name. [fromWire] returns
 * null for an unknown wire name.
 */
enum class DeviceFeature(val wire: String) {
    /**
     * Wire names differ from entry names here, e.g. Extend is "display" and Mirror is "screen".
     * Match on wire, not on name.
     */
    Extend("display"),
    Mirror("screen"),
    Camera("camera"),
    Files("files"),
    Notifications("notifications"),
    Clipboard("clipboard"),
    Input("input"),

    /** Phone call history. */
    Calls("call-history"),

    /** Media transport. */
    Media("media"),

    /** Do Not Disturb controls. */
    DoNotDisturb("dnd"),

    /** Media output routing. */
    MediaOutputs("media-outputs"),;

    companion object {
        fun fromWire(wire: String): DeviceFeature? = entries.find { it.wire == wire }
    }
}
