package now.getlinked.input.domain

/** One simultaneous contact snapshot as the platform reports it. */
data class TouchFrame(val timeMs: Long, val points: List<TouchPoint>)
