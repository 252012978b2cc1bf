// Phone stand-in: its media session (media.* through 002's MediaPublisher), the Mac's media (002's MediaMirror), its camera (camera.* through 002's
// CameraShare, frames an ffmpeg test pattern in H.264 when ffmpeg is on the PATH) and, run as a TV, the TV remote's
// other end (tv.* through 002's TvRemoteHost).
package now.getlinked.stubs.phone

import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import now.getlinked.camera.application.CameraShare
import now.getlinked.camera.domain.CameraMessage
import now.getlinked.camera.domain.CameraMessages
import now.getlinked.camera.ports.DeviceCamera
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.media.application.MediaMirror
import now.getlinked.media.application.MediaPublisher
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaMessages
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.ports.MediaPlayback
import now.getlinked.tvremote.application.TvRemoteHost
import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvremote.ports.TvControls

/** media.*: the playing track, its commands (play, pause, skip through a short queue, seek, volume) and its output. */
object MediaFeature : PhoneFeature {
    override val offers = listOf(MediaMessages.FEATURE)

    private val queue = listOf("Gymnopédie No. 1" to "Erik Satie", "Clair de lune" to "Claude Debussy", "Arabesque No. 1" to "Claude Debussy")

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var publisher: MediaPublisher
        publisher = MediaPublisher(link, object : MediaPlayback {
            override fun perform(command: MediaCommand) {
                val now = System.currentTimeMillis()
                val playing = state.media.nowPlaying ?: return
                val at = playing.copy(positionMs = playing.positionAt(now), updatedAt = now)
                fun skip(by: Int): NowPlaying {
                    val (title, artist) = queue[(queue.indexOfFirst { it.first == playing.title } + by).mod(queue.size)]
                    return at.copy(title = title, artist = artist, positionMs = 0)
                }
                val volume = state.media.volume
                state.media(when (command) {
                    MediaCommand.Play -> state.media.copy(nowPlaying = at.copy(playing = true))
                    MediaCommand.Pause -> state.media.copy(nowPlaying = at.copy(playing = false))
                    MediaCommand.Toggle -> state.media.copy(nowPlaying = at.copy(playing = !at.playing))
                    MediaCommand.Next -> state.media.copy(nowPlaying = skip(1))
                    MediaCommand.Previous -> state.media.copy(nowPlaying = if (at.positionMs > 3_000) at.copy(positionMs = 0) else skip(-1))
                    is MediaCommand.Seek -> state.media.copy(nowPlaying = at.copy(positionMs = command.positionMs.coerceIn(0, at.durationMs ?: Long.MAX_VALUE)))
                    is MediaCommand.SetVolume -> state.media.copy(volume = volume?.let { MediaVolume(command.level.coerceIn(0, it.max), it.max) })
                })
                log("Phone: media $command")
                publisher.update(state.media, null)
            }

            override fun route(id: String) {
                if (state.outputs.outputs.none { it.id == id }) return
                state.playOn(id)
                log("Phone: media plays on $id")
                state.audioChanged.forEach { it() }
            }
        }, System::currentTimeMillis)
        publisher.update(state.media, null)
        publisher.update(state.outputs)
        val outputsChanged = { publisher.update(state.outputs) }
        state.audioChanged += outputsChanged
        return listOf(LinkRegistration { state.audioChanged -= outputsChanged; publisher.close() })
    }
}

/**
 * The Mac's media, as the phone's user sees and commands it through 002's [MediaMirror]: "mac-media watch" (and
 * "unwatch") asks the Macs for what they play, "mac-media play|pause|toggle|next|previous" commands them; each change of
 * a Mac's track or play state is logged.
 */
object MacMediaFeature : PhoneFeature {
    private val commands = mapOf(
        "play" to MediaCommand.Play, "pause" to MediaCommand.Pause, "toggle" to MediaCommand.Toggle,
        "next" to MediaCommand.Next, "previous" to MediaCommand.Previous,
    )

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val mirror = MediaMirror(link, System::currentTimeMillis)
        val shown = scope.launch {
            mirror.peers.map { peers -> peers.mapValues { (_, media) -> media.state.nowPlaying?.let { it.title to it.playing } } }
                .distinctUntilChanged()
                .collect { peers ->
                    for ((mac, playing) in peers) {
                        val name = link.connected.value.firstOrNull { it.fingerprint == mac }?.name ?: mac.value
                        log("Phone: $name's media: ${playing?.let { (title, on) -> "$title, ${if (on) "playing" else "paused"}" } ?: "nothing"}")
                    }
                }
        }
        state.commands["mac-media"] = { word ->
            when (word) {
                "watch", "unwatch" -> mirror.watch(word == "watch")
                else -> commands[word]?.let { command -> link.connected.value.filter { it.isMac }.forEach { mirror.perform(it.fingerprint, command) } }
            }
        }
        return listOf(LinkRegistration { shown.cancel(); mirror.close() })
    }
}

/** camera.*: the phone's camera for one Mac; frames are an ffmpeg test pattern at the size the Mac asked. */
object CameraFeature : PhoneFeature {
    override val offers = listOf(CameraMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var share: CameraShare
        var running: Process? = null
        share = CameraShare(link, object : DeviceCamera {
            override fun start(start: CameraMessage.Start) {
                stop()
                val width = start.maxSize / 2 * 2
                val height = start.maxSize * 9 / 16 / 2 * 2
                val ffmpeg = runCatching {
                    ProcessBuilder(
                        System.getenv("LINK_FFMPEG") ?: "ffmpeg", "-loglevel", "error", "-re", "-f", "lavfi", "-i", "testsrc2=size=${width}x$height:rate=${start.fps}",
                        "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency", "-pix_fmt", "yuv420p", "-b:v", "${start.bitrate}", "-f", "h264", "-",
                    ).redirectError(ProcessBuilder.Redirect.INHERIT).start()
                }.getOrNull() ?: return share.stopped(CameraMessages.REASON_UNAVAILABLE)
                running = ffmpeg
                log("Phone: camera ${start.lens} at ${width}x$height")
                share.started(CameraMessage.Started(width, height, start.lens))
                thread(isDaemon = true, name = "phone-camera") {
                    val chunk = ByteArray(64 * 1024)
                    ffmpeg.inputStream.use { input ->
                        while (true) {
                            val read = input.read(chunk)
                            if (read < 0 || !share.video(chunk.copyOf(read))) break
                        }
                    }
                }
            }

            override fun stop() {
                running?.destroy()
                running = null
            }
        })
        return listOf(LinkRegistration { share.close() })
    }
}

internal const val YOUTUBE = "com.google.android.youtube.tv"

/** The TV's apps; each app's icon is named (in hex, as the Mac takes them) by the app and the version it is drawn at. */
internal val TV_APPS = listOf("org.example.tv.live" to "Live TV", "org.example.tv.player" to "Player", YOUTUBE to "YouTube", "org.example.tv.settings" to "Settings")
    .map { (id, name) -> TvApp(id, name, "$id@1".hashCode().toUInt().toString(16)) }

/** tv.*: a TV's keys, apps (with drawn icons) and typing, kept as the app in front, the screen and the volume. */
object TvFeature : PhoneFeature {
    override val offers = listOf("tv")

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val apps = TV_APPS
        var front = apps.first().id
        var on = true
        var volume = 10
        var muted = false
        lateinit var host: TvRemoteHost
        host = TvRemoteHost(link, object : TvControls {
            override val limit: TvKeysLimit? = null
            override val screenOn get() = on
            override fun apps() = apps
            override fun icon(app: String): ByteArray? = apps.firstOrNull { it.id == app }?.let { drawnIcon(it.id, it.name) }

            override fun press(key: TvKey): Boolean {
                when (key) {
                    TvKey.PowerOn, TvKey.PowerOff -> on = key == TvKey.PowerOn
                    TvKey.VolumeUp, TvKey.VolumeDown -> volume = (volume + if (key == TvKey.VolumeUp) 1 else -1).coerceIn(0, 100)
                    TvKey.Mute -> muted = !muted
                    TvKey.Home -> front = apps.first().id
                    else -> Unit
                }
                log("Phone: TV key ${key.wire} (screen ${if (on) "on" else "off"}, volume $volume${if (muted) ", muted" else ""}, $front in front)")
                if (key == TvKey.PowerOn || key == TvKey.PowerOff) host.changed()
                return true
            }

            override fun type(text: String): Boolean = true.also { log("Phone: TV typed ${text.length} characters into $front") }

            override fun launch(app: String): Boolean = true.also { front = app; log("Phone: TV opened $app") }
        })
        return listOf(LinkRegistration { host.close() })
    }
}
