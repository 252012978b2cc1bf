/*
 * Immutable value holding a width, a height and a refresh rate as integers.
 */
package now.getlinked.settings.ui

data class DisplayMode(
    val width: Int,
    val height: Int,
    val refreshRate: Int,
)
