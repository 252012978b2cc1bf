package now.getlinked.input.domain

/** A contact's position. */
data class TouchPoint(val x: Float, val y: Float)
