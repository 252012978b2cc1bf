/*
 * Turns streamed video frames into pictures that keep their rotation, saves them upright as PNG
 * files and draws the latest one. `of` converts a frame's I420 buffer into a BGRA raster and keeps
 * the frame's rotation. `save` renders that raster turned onto a surface sized for the turned
 * result, and `downloads` picks a timestamped target file. CameraPictureView collects a StateFlow
 * and redraws on every new picture.
 */
package now.getlinked.mac.remotecamera.adapters

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.toComposeImageBitmap
import dev.onvoid.webrtc.media.FourCC
import dev.onvoid.webrtc.media.video.VideoBufferConverter
import dev.onvoid.webrtc.media.video.VideoFrame
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.remotecamera.domain.CameraPhotos
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Surface
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.min

/** A decoded frame with the rotation it was streamed with. */
class CameraPicture(val image: ImageBitmap, val rotation: Int) {

    /** Writes the picture, turned upright by its rotation, as a PNG. */
    fun save(file: File) {
        // A quarter turn swaps the axes, including negative values such as -90; a 640x480 frame
        // with rotation 90 gets a 480x640 surface.
        val rotated = rotation % 180 != 0
        val width = if (rotated) image.height else image.width
        val height = if (rotated) image.width else image.height
        val surface = Surface.makeRasterN32Premul(width, height)
        // Moving the origin to the surface centre and drawing the image offset by half its own
        // size turns it about its middle, so it exactly fills the swapped surface.
        surface.canvas.translate(width / 2f, height / 2f)
        surface.canvas.rotate(rotation.toFloat())
        surface.canvas.drawImage(
            Image.makeFromBitmap(image.asSkiaBitmap()),
            -image.width / 2f,
            -image.height / 2f,
        )
        // A null encode result throws IllegalStateException, so no file is written.
        val encoded = surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)
            ?: error("no PNG")
        file.writeBytes(encoded.bytes)
    }

    companion object {
        /** A file in the user's Downloads folder, named per [CameraPhotos.fileName] with the current time. */
        fun downloads(device: String): File {
            // The time uses hyphens, so the name contains no colons.
            val stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss"))
            // The folder is not created here; writing fails if it is missing.
            val folder = File(System.getProperty("user.home"), "Downloads")
            return File(folder, CameraPhotos.fileName(device, stamp))
        }

        /** Decodes a frame: the I420 buffer is converted to 4-byte pixels read by Skia as BGRA. */
        fun of(frame: VideoFrame): CameraPicture {
            val i420 = frame.buffer
            val width = i420.width
            val height = i420.height
            // Four bytes per pixel, so a 640x480 frame needs 1,228,800 bytes.
            val bgra = ByteArray(width * height * 4)
            VideoBufferConverter.convertFromI420(i420, bgra, FourCC.ARGB)
            val info = ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.OPAQUE)
            // The row stride is width*4, with no padding between rows.
            val image = Image.makeRaster(info, bgra, width * 4).toComposeImageBitmap()
            return CameraPicture(image, frame.rotation)
        }
    }
}

/** Shows the latest picture on black, fitted to the canvas and turned by its rotation. */
@Composable
fun CameraPictureView(pictures: StateFlow<CameraPicture?>, modifier: Modifier = Modifier) {
    val picture by pictures.collectAsState()
    Canvas(modifier.background(Color.Black)) {
        // With no picture yet, only the black background is drawn.
        val shown = picture ?: return@Canvas
        val portrait = shown.rotation % 180 != 0
        val width = if (portrait) shown.image.height.toFloat() else shown.image.width.toFloat()
        val height = if (portrait) shown.image.width.toFloat() else shown.image.height.toFloat()
        // For example, an 800x1000 canvas and a portrait 480x640 image give min(1.67, 1.56), which
        // is about 1.56.
        val fit = min(size.width / width, size.height / height)
        val centre = Offset(size.width / 2, size.height / 2)
        // Centre the image, then scale and rotate it about its own middle.
        translate(centre.x - shown.image.width / 2f, centre.y - shown.image.height / 2f) {
            // The pivot is the image's own centre, so scaling and rotating keep it centred on the
            // canvas.
            val pivot = Offset(shown.image.width / 2f, shown.image.height / 2f)
            scale(fit, pivot) {
                rotate(shown.rotation.toFloat(), pivot) {
                    drawImage(shown.image)
                }
            }
        }
    }
}
