// Phone stand-in: its screen and the Mac's extra display. It offers "screen": a Mac mirroring it (screen.* through
// 002's ScreenShare) gets an ffmpeg test pattern (H.264, Annex B) as the phone's screen, one picture a video frame;
// the touches the mirror window sends arrive through InputFeature. It offers "display": a Mac extending onto it
// (display.* through 002's DeviceDisplayLink) is told the phone's size, the extended display's size and video are
// logged, and a "pointer" finger on it goes back as touch lines (DisplayTouch) while the Mac lets it take touches.
package now.getlinked.stubs.phone

import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import now.getlinked.display.application.DeviceDisplayLink
import now.getlinked.display.domain.DisplayMessages
import now.getlinked.display.domain.DisplaySize
import now.getlinked.display.ports.DisplayViewer
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.TouchPoint
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.screen.application.ScreenShare
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages
import now.getlinked.screen.ports.ScreenCapture

/** screen.*: the [screen] (the phone's, or a TV's), a test pattern scaled so its long side is at most the maxSize asked, at the rate and bitrate asked. */
class ScreenFeature(private val screen: DisplaySize) : PhoneFeature {
    override val offers = listOf(ScreenMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var share: ScreenShare
        var running: Process? = null
        var asked: ScreenMessage.Start? = null
        val capture = object : ScreenCapture {
            override fun start(request: ScreenMessage.Start) {
                stop()
                asked = request
                val long = minOf(request.maxSize, maxOf(screen.width, screen.height))
                val width = long * screen.width / maxOf(screen.width, screen.height) / 2 * 2
                val height = long * screen.height / maxOf(screen.width, screen.height) / 2 * 2
                val ffmpeg = runCatching {
                    ProcessBuilder(
                        System.getenv("LINK_FFMPEG") ?: "ffmpeg", "-loglevel", "error", "-re", "-f", "lavfi", "-i", "testsrc2=size=${width}x$height:rate=${request.fps}",
                        "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency", "-pix_fmt", "yuv420p", "-b:v", "${request.bitrate}", "-g", "${request.fps * 2}", "-aud", "1", "-f", "h264", "-",
                    ).redirectError(ProcessBuilder.Redirect.INHERIT).start()
                }.getOrNull() ?: return share.failed()
                running = ffmpeg
                log("Phone: its screen streams at ${width}x$height, ${request.fps} fps, ${request.bitrate} bit/s")
                share.started(width, height)
                thread(isDaemon = true, name = "phone-screen") {
                    val units = AccessUnits()
                    val chunk = ByteArray(64 * 1024)
                    // Stopping closes the stream under the read, which ends the loop as well.
                    runCatching {
                        ffmpeg.inputStream.use { input ->
                            while (true) {
                                val read = input.read(chunk)
                                if (read < 0) break
                                units.append(chunk.copyOf(read)).forEach { (unit, kind) -> scope.launch { share.video(unit, kind) } }
                            }
                        }
                    }
                }
            }

            override fun stop() {
                running?.destroy()
                running = null
            }

            // The picture's choices while it streams: ffmpeg is started again at the new size, rate or bitrate.
            override fun reconfigure(request: ScreenMessage.Start) = start(request)

            override fun setBitrate(bps: Int) {
                asked?.let { start(it.copy(bitrate = bps)) }
            }
        }
        share = ScreenShare(link, capture, after = { ms, run -> scope.launch { delay(ms); run() }.let { job -> { job.cancel() } } })
        share.observe { log("Phone: screen $it") }
        return listOf(LinkRegistration { share.close() })
    }
}

/**
 * An Annex B stream cut at its access unit delimiters: each whole picture (its NAL units, as a phone's encoder hands over
 * one buffer a picture, the SPS and PPS before a key picture as one buffer of their own) with how much it matters, once
 * the next one begins.
 */
private class AccessUnits {
    private val pending = ByteArrayOutputStream()

    fun append(bytes: ByteArray): List<Pair<ByteArray, VideoFrame.Kind>> {
        pending.write(bytes)
        val all = pending.toByteArray()
        // Where each NAL unit's start code begins, with the unit's type; a delimiter (9) begins a picture.
        val units = (0 until all.size - 3).filter { all[it] == ZERO && all[it + 1] == ZERO && all[it + 2] == ONE }
            .map { (if (it > 0 && all[it - 1] == ZERO) it - 1 else it) to (all[it + 3].toInt() and 0x1f) }
        val starts = units.filter { it.second == 9 }.map { it.first }
        if (starts.size < 2) return emptyList()
        pending.reset()
        pending.write(all, starts.last(), all.size - starts.last())
        return starts.zipWithNext { from, to ->
            val inside = units.filter { (at, _) -> at in from until to }
            // SPS and PPS ahead of a key picture go first, on their own, as the encoder's codec config.
            val picture = inside.first { (_, type) -> type !in 7..9 }.first
            val config = if (inside.any { it.second == 7 }) listOf(all.copyOfRange(from, picture) to VideoFrame.Kind.Essential) else emptyList()
            val key = inside.any { it.second == 5 }
            config + (all.copyOfRange(if (config.isEmpty()) from else picture, to) to if (key) VideoFrame.Kind.Key else VideoFrame.Kind.Delta)
        }.flatten()
    }

    private companion object {
        const val ZERO: Byte = 0
        const val ONE: Byte = 1
    }
}

/** display.*: "extend" asks the first linked Mac to extend onto the phone, "extend-stop" leaves its display. */
object DisplayFeature : PhoneFeature {
    override val offers = listOf(DisplayMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val video = FrameLog("the extended display", log)
        lateinit var display: DeviceDisplayLink
        // Whether the Mac lets its display take the phone's touches; it says so with each start.
        var touches = true
        display = DeviceDisplayLink(link, object : DisplayViewer {
            override fun open(size: DisplaySize) = video.started(size.width, size.height)

            override fun video(bytes: ByteArray) = video.video(bytes)
            override fun close() = video.stopped()
            override fun macAwake(awake: Boolean) = log("Phone: the extending Mac is ${if (awake) "awake" else "asleep"}")
            override fun touch(enabled: Boolean) {
                touches = enabled
                log("Phone: the extended display ${if (enabled) "takes" else "ignores"} touches")
            }
        })
        // The viewer is the whole screen, shown whenever a Mac extends onto it: both go out with each start.
        display.reportSize(PHONE_SCREEN)
        display.reportShowing(true)
        state.commands["extend"] = { link.firstMac()?.let { display.requestExtend(it.fingerprint) } ?: log("Phone: no Mac is linked to extend") }
        state.commands["extend-stop"] = { display.disconnect() }
        val outlet: (List<InputEvent>) -> Boolean = { events -> display.mac != null && display.pointer(events) }
        pointerOutlets += outlet
        // A finger on the display is a stroke to the Mac's helper: its points in the display's unit square, as touch lines.
        val touched: (List<TouchPoint>) -> Boolean = { points ->
            display.mac != null && touches && points.isNotEmpty() && display.touch(InputLines.encode(stroke(points)))
        }
        touchOutlets += touched
        return listOf(LinkRegistration { pointerOutlets -= outlet; touchOutlets -= touched; display.close() })
    }
}

/** A finger's [points] (phone pixels) as the display takes them: down at the first, through the others, lifted at the last. */
private fun stroke(points: List<TouchPoint>): List<InputEvent> {
    val places = points.map { InputEvent.Place(it.x / PHONE_SCREEN.width, it.y / PHONE_SCREEN.height) }
    return listOf(places.first(), InputEvent.Press(MouseButton.Primary)) + places.drop(1) + InputEvent.Release(MouseButton.Primary)
}
