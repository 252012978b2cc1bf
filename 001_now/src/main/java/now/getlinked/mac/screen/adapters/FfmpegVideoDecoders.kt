package now.getlinked.mac.screen.adapters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap

import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

import kotlin.concurrent.thread

import now.getlinked.mac.platform.adapters.FfmpegBinary
import now.getlinked.mac.platform.adapters.LogFile
import now.getlinked.mac.screen.ports.DecoderUnavailable
import now.getlinked.mac.screen.ports.VideoDecoder
import now.getlinked.mac.screen.ports.VideoDecoders

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

/**
 * Decodes on a single `ffmpeg` process: H.264 is piped in and raw RGBA frames arrive on stdout.
 *
 * Frames larger than [maxWidth] × [maxHeight] are scaled down by ffmpeg before they arrive.
 *
 * [log] receives ffmpeg's own errors. stdout is the frame stream, so they must not be allowed there.
 */
class FfmpegVideoDecoders(
    private val environment: Map<String, String>,
    private val log: LogFile,
    private val maxWidth: Int = MAX_SIDE,
    private val maxHeight: Int = MAX_SIDE,
) : VideoDecoders {

    /**
     * The bitmaps a stopped decoder leaves, one set a size, which the next decoder of that size
     * writes into, so a change of picture leaves no new set for a collection.
     */
    private val spare = HashMap<Pair<Int, Int>, Array<Bitmap>>()

    override fun start(width: Int, height: Int, onFrame: (ImageBitmap) -> Unit): VideoDecoder {
        // Fits the stream into maxWidth × maxHeight; the decoder must get these output sizes,
        // because ffmpeg sends frames at this size, not the stream's.
        val (outWidth, outHeight) = outputSize(width, height, maxWidth, maxHeight)
        val command = arrayOf(
            FfmpegBinary.locate() ?: throw DecoderUnavailable("ffmpeg"),
            "-hide_banner", "-loglevel", "error",
            *FfmpegBinary.LIVE_H264,
            *scaleFilter(width, height, outWidth, outHeight),
            "-fps_mode", "passthrough",
            "-f", "rawvideo", "-pix_fmt", "rgba",
            "pipe:1",
        )
        // ffmpeg's errors go to the log, so stdout carries only frame bytes.
        val process = ProcessBuilder(*command)
            .redirectError(ProcessBuilder.Redirect.appendTo(log.open()))
            .apply { environment().putAll(this@FfmpegVideoDecoders.environment) }
            .start()
        return FfmpegDecoder(process, outWidth, outHeight, spare, onFrame)
    }

    private class FfmpegDecoder(
        private val process: Process,
        width: Int,
        height: Int,
        spare: MutableMap<Pair<Int, Int>, Array<Bitmap>>,
        onFrame: (ImageBitmap) -> Unit,
    ) : VideoDecoder {

        /**
         * Unbounded, so feed never blocks the caller. An empty array here means "stop".
         */
        private val pending = LinkedBlockingQueue<ByteArray>()

        init {
            // The daemon threads cannot keep the JVM alive after the decoder is dropped.
            thread(name = "Link mirror input", isDaemon = true) {
                try {
                    // Leaving this block closes ffmpeg's stdin, which lets it finish what it has
                    // already been given.
                    process.outputStream.use { input ->
                        while (true) {
                            val chunk = pending.take()
                            // close() queues an empty chunk to end this loop.
                            if (chunk.isEmpty()) break
                            input.write(chunk)
                            // Flushed on every chunk so a live stream reaches ffmpeg without
                            // waiting for a buffer to fill.
                            input.flush()
                        }
                    }
                } catch (_: IOException) {
                } catch (_: InterruptedException) {
                }
            }
            thread(name = "Link mirror frames", isDaemon = true) {
                val info = ImageInfo(width, height, ColorType.RGBA_8888, ColorAlphaType.UNPREMUL)
                // One RGBA frame is width × height × 4 bytes. For example, 2560 × 1440 is
                // 14,745,600 bytes.
                val frame = ByteArray(width * height * 4)
                // Three bitmaps written in turn, so no frame leaves a new native bitmap that only a
                // collection, which the small heap rarely needs, would free. Compose draws a bitmap that
                // isn't immutable through a copy made for that draw, so rewriting one frees nothing on screen.
                val bitmaps = synchronized(spare) { spare.remove(width to height) }
                    ?: Array(3) { Bitmap().apply { allocN32Pixels(width, height) } }
                var next = 0
                try {
                    process.inputStream.buffered().let(::DataInputStream).use { frames ->
                        while (true) {
                            // Blocks until a whole frame has arrived. An end of stream partway
                            // through a frame ends the loop.
                            frames.readFully(frame)
                            val bitmap = bitmaps[next]
                            next = (next + 1) % bitmaps.size
                            // The frame's native image is freed at once, once drawn into the bitmap.
                            Image.makeRaster(info, frame, width * 4).use { image ->
                                Canvas(bitmap).use { it.drawImage(image, 0f, 0f) }
                            }
                            onFrame(bitmap.asComposeImageBitmap())
                        }
                    }
                } catch (_: EOFException) {
                } catch (_: IOException) {
                }
                synchronized(spare) { spare.putIfAbsent(width to height, bitmaps) }
            }
        }

        override fun feed(bytes: ByteArray) {
            // Empty input is dropped because an empty chunk is the stop signal.
            if (bytes.isNotEmpty() && process.isAlive) pending.put(bytes)
        }

        override fun close() {
            // Drops unwritten chunks so the stop signal is the next thing the writer takes.
            pending.clear()
            pending.put(ByteArray(0))
            process.destroy()
        }
    }

    companion object {
        const val MAX_SIDE = 2560

        /**
         * The size frames are decoded at: the stream's own, scaled down to fit [maxWidth] × [maxHeight]
         * and kept even and at least 2.
         */
        fun outputSize(width: Int, height: Int, maxWidth: Int = MAX_SIDE, maxHeight: Int = MAX_SIDE): Pair<Int, Int> {
            // For 3840 × 2160 into 2560 × 2560: scale = min(1, 0.667, 1.185), which gives 2560 ×
            // 1440. Never scales up.
            val scale = minOf(1.0, maxWidth / width.toDouble(), maxHeight / height.toDouble())
            return even(width * scale) to even(height * scale)
        }

        /** Nothing when the size is unchanged; otherwise a Lanczos scale to the output size. */
        fun scaleFilter(width: Int, height: Int, outWidth: Int, outHeight: Int): Array<String> =
            if (outWidth == width && outHeight == height) {
                emptyArray()
            } else {
                arrayOf("-vf", "scale=$outWidth:$outHeight:flags=lanczos")
            }

        /**
         * The 1e-6 stops values like 1439.9999 truncating down. Clearing bit 0 rounds down to
         * even, so 1081 becomes 1080.
         */
        private fun even(value: Double): Int = (value + 1e-6).toInt().and(1.inv()).coerceAtLeast(2)
    }
}
