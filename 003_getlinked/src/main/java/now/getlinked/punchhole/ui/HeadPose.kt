package now.getlinked.punchhole.ui

import androidx.compose.ui.graphics.Color

/**
 * The cat's look as one unit: every value it wears, settled together.
 */
internal class HeadPose(
    val colour: Color,
    val alpha: Float,
    /** Ear wash. */
    val ears: Float,
    /** The eased wave depth. */
    val wave: Float,
    /** The loop position the wave's sparkles follow. */
    val wavePhase: Float,
    /** How far the head is hidden. */
    val hide: Float,
)
