/*
 * Turns a camera frame's BGRA bytes into an opaque Skia raster image wrapped as a Compose
 * ImageBitmap.
 */
package now.getlinked.mac.camera.adapters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap

import now.getlinked.mac.camera.ports.CameraFrame

import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

object SkiaCameraPreview {

    /** Draws one frame as an image Compose can show. */
    fun image(frame: CameraFrame): ImageBitmap {
        val info = ImageInfo(frame.width, frame.height, ColorType.BGRA_8888, ColorAlphaType.OPAQUE)
        // Each row takes width * 4 bytes, one per BGRA channel, so a 640x480 frame needs 1,228,800
        // bytes.
        return Image.makeRaster(info, frame.bgra, frame.width * 4).toComposeImageBitmap()
    }
}
