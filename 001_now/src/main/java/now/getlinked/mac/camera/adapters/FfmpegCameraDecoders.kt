package now.getlinked.mac.camera.adapters

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import now.getlinked.mac.camera.ports.CameraDecoder
import now.getlinked.mac.camera.ports.CameraDecoders
import now.getlinked.mac.camera.ports.CameraFrame
import now.getlinked.mac.platform.adapters.FfmpegBinary
import now.getlinked.mac.platform.adapters.LogFile
import now.getlinked.mac.screen.ports.DecoderUnavailable

/**
 * Decodes camera H.264 with an ffmpeg process, through pipes.
 *
 * ffmpeg reads the stream on its standard input and writes BGRA frames
 * of the asked width and height to its standard output, turned by the
 * given rotation and fitted with black padding. Its error output goes to
 * the log file.
 */
class FfmpegCameraDecoders(
    private val environment: Map<String, String>,
    private val log: LogFile,
) : CameraDecoders {

    override fun start(
        rotation: Int, width: Int, height: Int,
        onFrame: (CameraFrame) -> Unit,
    ): CameraDecoder {
        val binary = FfmpegBinary.locate() ?: throw DecoderUnavailable("ffmpeg")

        // Every frame comes out at width x height, whatever size goes in.
        val command = listOf(
            binary, "-hide_banner", "-loglevel", "error",
            *FfmpegBinary.LIVE_H264,
            "-vf", filter(rotation, width, height),
            "-fps_mode", "passthrough",
            "-f", "rawvideo", "-pix_fmt", "bgra", "pipe:1",
        )

        val process = ProcessBuilder(command)
            .redirectError(ProcessBuilder.Redirect.appendTo(log.open()))
            .also { it.environment().putAll(environment) }
            .start()

        return FfmpegCameraDecoder(process, width, height, onFrame)
    }

    private class FfmpegCameraDecoder(
        private val process: Process,
        width: Int,
        height: Int,
        onFrame: (CameraFrame) -> Unit,
    ) : CameraDecoder {

        // Chunks waiting to be written to ffmpeg, in the order they came.
        // An empty chunk ends the writer.
        private val pending = LinkedBlockingQueue<ByteArray>()

        // Writes on its own thread, so feed never blocks on ffmpeg's input.
        init {
            thread(name = "Link camera input", isDaemon = true) {
                try {
                    process.outputStream.use { out ->
                        while (true) {
                            val bytes = pending.take()
                            if (bytes.isEmpty()) break
                            out.write(bytes)
                            out.flush()
                        }
                    }
                } catch (_: IOException) {
                    // ffmpeg closed its end, which ends the stream.
                } catch (_: InterruptedException) {
                }
            }
        }

        // Reads whole BGRA frames on its own thread and hands each to onFrame.
        init {
            thread(name = "Link camera frames", isDaemon = true) {
                try {
                    val input = process.inputStream
                    val stream = if (input is BufferedInputStream) input
                    else BufferedInputStream(input, width * height * 4)

                    DataInputStream(stream).use {
                        while (true) {
                            // Four bytes per BGRA pixel, so 640 x 480 takes 1,228,800 bytes. Each
                            // frame gets a new array, so one handed to onFrame is never
                            // overwritten by the next read.
                            val pixels = ByteArray(width * height * 4)
                            // Blocks until a whole frame is in. If the stream ends partway
                            // through, that partial frame is dropped.
                            it.readFully(pixels)
                            onFrame(CameraFrame(width, height, pixels))
                        }
                    }
                } catch (_: EOFException) {
                    // ffmpeg stopped writing, which ends the stream.
                } catch (_: IOException) {
                }
            }
        }

        override fun feed(bytes: ByteArray) {
            // Empty chunks are dropped, since one would end the writer. Chunks are also dropped
            // once ffmpeg has exited. The queue is unbounded, so put doesn't block.
            if (bytes.isNotEmpty() && process.isAlive) pending.put(bytes)
        }

        override fun close() {
            // Drops the chunks not yet written, queues the end marker for the
            // writer and stops ffmpeg.
            pending.clear()
            // Queued after the clear, so the writer reaches it next and closes ffmpeg's input.
            pending.put(ByteArray(0))
            // Ending ffmpeg also ends its output, which stops the frame thread.
            process.destroy()
        }
    }

    companion object {
        /**
         * The ffmpeg video filter: an optional turn for [rotation], then a
         * scale that keeps the aspect ratio, padded with black to
         * [width] x [height].
         */
        fun filter(rotation: Int, width: Int, height: Int): String {
            // Brings any angle into 0..359, so -90 becomes 270 and 450 becomes 90. Angles other
            // than quarter turns get no turn.
            val turn = when (((rotation % 360) + 360) % 360) {
                90 -> "transpose=clock,"
                180 -> "hflip,vflip,"
                270 -> "transpose=cclock,"
                else -> ""
            }
            // For example, a 720 x 1280 input asked for at 1280 x 720 is scaled to 405 x 720 and
            // padded with about 437 black pixels on each side.
            return turn +
                    "scale=$width:$height:force_original_aspect_ratio=decrease," +
                    "pad=$width:$height:(ow-iw)/2:(oh-ih)/2:black," +
                    "setsar=1"
        }
    }
}
