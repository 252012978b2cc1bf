/*
 * Mouse buttons with integer wire codes; fromWire returns null for unlisted codes.
 */
package now.getlinked.input.domain

enum class MouseButton(val wire: Int) {
    Primary(0),
    Secondary(1),
    Middle(2),
    Back(3),
    Forward(4);

    companion object {
        fun fromWire(wire: Int) = entries.firstOrNull { it.wire == wire }
    }
}
