/*
 * Holds reusable composable lambdas as fields of one object, so each slot value is created once
 * and shared. Three of them take a name string and a Modifier, matching the shape of the Cameras
 * page's video and note slots. The preview lambda wires these pieces into a CamerasPage with
 * sample data.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import now.getlinked.designsystem.LinkTheme

/**
 * Shared composable lambdas used by the Cameras page and its preview.
 */
object ComposableSingletonsCamerasPage {
    // Camera video slot that renders nothing.
    internal val emptyCameraVideo: @Composable (String, Modifier) -> Unit = { _, _ ->
    }

    /**
     * No-op content for slots that expect RowScope content, used where a row needs no children.
     */
    internal val emptyRowContent: @Composable RowScope.() -> Unit = {
    }

    // Placeholder camera video: a gradient-filled box.
    internal val gradientCameraVideo: @Composable (String, Modifier) -> Unit = { _, modifier ->
        Box(
            modifier = modifier.background(
                Brush.linearGradient(
                    listOf(Color(0xFF33618C), Color(0xFF1C2B38), Color(0xFF7A5C3E))
                )
            )
        )
    }

    /**
     * Interpolates the given name into a fixed message and ignores nothing else, drawing it with
     * the theme's text2 color.
     */
    internal val apkNoteText: @Composable (String, Modifier) -> Unit = { name, modifier ->
        Text(text = "$name needs the Link APK for Cameras.", modifier = modifier, color = LinkTheme.colors.text2)
    }

    /**
     * Reverses sampleTiles, so the preview shows them in the opposite order. Every callback is an
     * empty lambda and watch uses default WatchUiState, so interactions do nothing.
     */
    internal val camerasPagePreview: @Composable BoxScope.() -> Unit = {
        val reversedTiles = sampleTiles.reversed()
        CamerasPage(state = CamerasUiState(tiles = reversedTiles), watch = WatchUiState(), onEvent = { }, onWatchEvent = { }, video = sampleCameraVideo, onClose = { }, apkNote = SampleApkNote)
    }
}
