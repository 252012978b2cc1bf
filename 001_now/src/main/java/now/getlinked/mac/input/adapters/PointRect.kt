package now.getlinked.mac.input.adapters

/** A display's frame in global screen points: its top-left corner and size. */
data class PointRect(val x: Int, val y: Int, val width: Int, val height: Int)
