package now.getlinked.remote.domain

/** A cap placed on the grid: its position, footprint and notch. */
data class PlacedKey(val cap: MacKeyCap, val x: Float, val y: Float, val width: Float, val height: Float, val notch: Float = 0f)
