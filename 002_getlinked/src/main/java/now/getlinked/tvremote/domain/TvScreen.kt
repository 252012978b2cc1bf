package now.getlinked.tvremote.domain

/** The TV screen's power on the wire: "on", "off", or absent when the TV can't say. */
object TvScreen {
    private const val ON = "on"
    private const val OFF = "off"

    fun wire(on: Boolean?): String? = on?.let { if (it) ON else OFF }

    fun fromWire(wire: String?): Boolean? = when (wire) {
        ON -> true
        OFF -> false
        else -> null
    }
}
