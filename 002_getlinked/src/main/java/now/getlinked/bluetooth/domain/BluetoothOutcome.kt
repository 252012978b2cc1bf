package now.getlinked.bluetooth.domain

/** The reply to one switch, as its wire name. */
enum class BluetoothOutcome(val wire: String) {
    Done("done"), Failed("failed"), Refused("refused"), Choosing("choosing");

    companion object {
        /**
         * An unrecognised wire name gives null instead of throwing.
         */
        fun of(wire: String) = entries.firstOrNull { it.wire == wire }
    }
}
