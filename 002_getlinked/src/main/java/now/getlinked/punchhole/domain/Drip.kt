package now.getlinked.punchhole.domain

/** One stringy drip: fractional position across the splat, length and width. */
data class Drip(val across: Float, val length: Float, val width: Float)
