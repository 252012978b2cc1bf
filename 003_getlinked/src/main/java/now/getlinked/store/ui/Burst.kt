package now.getlinked.store.ui

/** Launch tuning for one burst. */
class Burst(
    val seed: Int,
    val count: Int,
    val spread: Double,
    val speedMin: Float,
    val speedMax: Float,
    val lifeMin: Float,
    val lifeMax: Float,
)
