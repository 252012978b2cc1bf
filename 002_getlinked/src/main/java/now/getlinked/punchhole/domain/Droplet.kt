package now.getlinked.punchhole.domain

/** A droplet flung off the stain: direction, distance and size. */
data class Droplet(val angle: Float, val distance: Float, val size: Float)
