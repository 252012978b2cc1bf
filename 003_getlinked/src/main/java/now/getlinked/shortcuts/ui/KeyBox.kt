package now.getlinked.shortcuts.ui

// One key's measured x position and size.
internal data class KeyBox(val x: Float, val width: Int, val height: Int)
