/*
 * Holds preview lambdas for camera tiles: an empty slot, and CameraTileCard renderings of the
 * first sample tile, shown as it stands and with an ended phase.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Shared composable lambdas for the camera tile previews.
internal object `ComposableSingletons$CameraTilesKt` {
    // Draws nothing.
    val emptySlot: @Composable (String, Modifier) -> Unit = { _, _ -> }
    /**
     * Passes an empty lambda and the shared sample video.
     */
    val firstTileCard: @Composable () -> Unit = {
        CameraTileCard(sampleTiles.first(), {}, sampleCameraVideo)
    }
    /**
     * copy swaps only the phase, so the tile's other fields match the first preview.
     */
    val firstTileEndedCard: @Composable () -> Unit = {
        CameraTileCard(
            sampleTiles.first().copy(phase = CameraPhase.Ended("not-included")),
            {},
            sampleCameraVideo,
        )
    }
}
