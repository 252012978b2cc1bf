package now.getlinked.access.domain

/**
 * The state of one permission, with its wire value.
 */
enum class PermissionState(val wire: String) {
    Allowed("allowed"),
    Off("off"),
    Approval("approval"),
    Failed("failed");

    companion object {
        /**
         * Exact, case-sensitive match on the wire value; anything else gives null.
         */
        fun fromWire(wire: String): PermissionState? = entries.firstOrNull { it.wire == wire }
    }
}
