package now.getlinked.mac.input.adapters

/**
 * One synthetic event to be posted: its type and the fields that type uses.
 */
data class Planned(
    val type: Int,
    val x: Double,
    val y: Double,
    val button: Int = 0,
    val clickCount: Int = 0,
    val scrollDy: Int = 0,
    val scrollDx: Int = 0,
    val keyCode: Int = -1,
    val flags: Long = 0L,
    val keyText: String? = null,
    val systemKey: Int = -1,
    val keyDown: Boolean = false,
)
