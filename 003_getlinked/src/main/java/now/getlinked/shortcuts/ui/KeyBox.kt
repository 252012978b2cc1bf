package now.getlinked.shortcuts.ui

// One key's measured x position and size.
private data class KeyBox(val x: Float, val width: Int, val height: Int)
