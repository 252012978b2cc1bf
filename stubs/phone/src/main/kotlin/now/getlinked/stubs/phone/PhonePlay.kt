// Phone stand-in, run as a TV: the play-on-TV receiver (play.* through 002's PlayOnTvHost and PlayerController). Files
// arrive in LINK_PHONE_HOME/play; the screen and the player log what they show and play. A video plays once all its
// bytes are in, a second a tick, for the length ffprobe finds; a YouTube link opens in the TV's YouTube app.
package now.getlinked.stubs.phone

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.store.domain.Capability
import now.getlinked.tvplay.application.PlayOnTvHost
import now.getlinked.tvplay.application.PlayerController
import now.getlinked.tvplay.application.PlayerState
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvplay.ports.MediaPlayer
import now.getlinked.tvplay.ports.PlayInbox
import now.getlinked.tvplay.ports.PlayScreen

/** play.*: what a Mac plays on this TV. Its own account's plays need the plan's mirror, as the Mac's sheet says. */
object PlayFeature : PhoneFeature {
    override val offers = listOf(PlayMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val controller = PlayerController()
        val screen = object : PlayScreen {
            override fun show() = log("TV: the player is on screen")
            override fun hide() = log("TV: the player is off screen")

            override fun open(link: PlayLink): Boolean {
                val app = TV_APPS.firstOrNull { it.id == YOUTUBE }?.takeIf { link is PlayLink.YouTube }
                log("TV: ${link.url} ${if (app != null) "opens in ${app.name}" else "has no app to open it"}")
                return app != null
            }
        }
        val host = PlayOnTvHost(
            link, FolderInbox(File(state.files.parentFile, "play")), screen, controller,
            ownCovered = { state.cloud?.entitlements?.allows(Capability.Mirror) == true },
            guestOf = { scope -> state.cloud?.shares?.guestOf(scope) },
            guestCovered = { token, uid -> state.cloud?.entitlements?.verifies(token, uid, Capability.Mirror) == true },
            route = { link.pathStats(it)?.route },
            scope = scope,
        )
        val player = TvPlayer(controller, scope, log)
        return listOf(LinkRegistration { host.close(); player.close() })
    }
}

/** The inbox as a folder: each file is written as play-<n>.<subtype> and closed once its [size] bytes are in. */
private class FolderInbox(private val folder: File) : PlayInbox {
    private var next = 1

    override fun freeBytes(): Long = folder.apply { mkdirs() }.usableSpace

    override fun open(mime: String, size: Long): PlayInbox.Sink? {
        if (size > freeBytes()) return null
        val file = File(folder, "play-${next++}.${mime.substringAfter('/').filter(Char::isLetterOrDigit).ifEmpty { "bin" }}")
        val out = FileOutputStream(file)
        return object : PlayInbox.Sink {
            var written = 0L
            override val location: String = file.absolutePath

            override fun write(bytes: ByteArray) {
                out.write(bytes)
                written += bytes.size
                if (written >= size) out.close()
            }

            override fun delete() {
                out.close()
                file.delete()
            }
        }
    }

    override fun clear() {
        folder.listFiles()?.forEach { it.delete() }
    }
}

/** The TV's renderer: shows a photo once it is in; plays a video once all its bytes are in, moving a second a tick. */
private class TvPlayer(private val controller: PlayerController, scope: CoroutineScope, private val log: (String) -> Unit) : MediaPlayer {
    private var shown: Int? = null
    private var at = 0L
    private var length: Long? = null
    private var rolling = false

    private val job = scope.launch {
        launch { controller.state.collect(::render) }
        while (true) {
            delay(1_000)
            tick()
        }
    }

    private fun render(play: PlayerState?) {
        if (shown != null && play?.id != shown) {
            log("TV: the player stops")
            controller.detach(this)
            shown = null
            rolling = false
        }
        if (play == null || shown != null) return
        if (play.kind == PlayKind.Photo && play.phase == PlayPhase.Showing) {
            shown = play.id
            log("TV: shows ${play.name} from ${play.from} (${play.location})")
        }
        if (play.kind == PlayKind.Video && play.phase == PlayPhase.Receiving && play.complete) {
            shown = play.id
            at = 0
            length = lengthOf(play.location)
            log("TV: plays ${play.name} from ${play.from} (${play.location}, ${length?.let { "${it / 1000} s" } ?: "length unknown"})")
            controller.position(play.id, 0, length)
            controller.attach(this)
        }
    }

    private fun tick() {
        val id = shown ?: return
        if (!rolling) return
        at = (at + 1_000).coerceAtMost(length ?: Long.MAX_VALUE)
        controller.position(id, at, length)
        if (at == length) {
            rolling = false
            log("TV: the video ended")
            controller.ended(id)
        }
    }

    override fun play() {
        rolling = true
        log("TV: play at ${at / 1000} s")
        shown?.let { controller.ready(it, true) }
    }

    override fun pause() {
        rolling = false
        log("TV: pause at ${at / 1000} s")
    }

    override fun seekTo(ms: Long) {
        at = ms
        log("TV: seek to ${ms / 1000} s")
    }

    fun close() {
        job.cancel()
        controller.detach(this)
    }

    /** The video's length in ms as ffprobe reads it, or null. */
    private fun lengthOf(file: String?): Long? = file?.let {
        runCatching {
            val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", it).start()
            (probe.inputStream.bufferedReader().readText().trim().toDouble() * 1000).toLong()
        }.getOrNull()
    }
}
