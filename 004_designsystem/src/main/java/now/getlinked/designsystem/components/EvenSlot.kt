package now.getlinked.designsystem.components

/**
 * A cell's slot in an even grid: its top-left corner ([x], [y]) and its size, in pixels.
 */
public data class EvenSlot(val x: Int, val y: Int, val width: Int, val height: Int)
