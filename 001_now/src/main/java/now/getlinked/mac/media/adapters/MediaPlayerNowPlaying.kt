/*
 * Publishes track details and playback state to the macOS Now Playing centre and turns the
 * system's remote media commands into MediaCommand values passed to onCommand. show and clear do
 * not touch the native side directly: each queues a step and asks the main operation queue to run
 * one shared block, which drains every queued step. apply first registers a runtime-defined target
 * class with each remote command, then replaces the whole Now Playing dictionary. release undoes
 * that registration and empties the centre. The artwork objects are cached by artwork id and
 * released only when a new image replaces them.
 */
package now.getlinked.mac.media.adapters

import com.sun.jna.Callback
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.util.concurrent.ConcurrentLinkedQueue
import now.getlinked.mac.media.ports.NowPlayingCenter
import now.getlinked.mac.media.ports.NowPlayingInfo
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.media.domain.MediaCommand
import now.getlinked.telemetry.application.Telemetry

/**
 * Publishes what's playing to macOS's Now Playing centre through the MediaPlayer
 * framework and forwards the media keys' remote commands to [onCommand].
 *
 * Every AppKit call is queued and run on the main operation queue. [create] hands
 * back [NowPlayingCenter.None] when not on macOS or when the framework can't be loaded.
 */
class MediaPlayerNowPlaying private constructor(
    private val player: NativeLibrary?,
) : NowPlayingCenter {

    /**
     * Called from the command handlers; any exception it throws is caught and reported to
     * telemetry, not passed back to macOS.
     */
    override var onCommand: (MediaCommand) -> Unit = {}

    // Media Player's work, queued up and pumped by AppKit
    private val work = ConcurrentLinkedQueue<() -> Unit>()
    /**
     * One block is created lazily and reused for every dispatch. Each run polls until the queue is
     * empty, so one run may execute steps queued by several calls, and a later run may find
     * nothing left. A failing step is reported and does not stop the steps after it.
     */
    private val runWork: Pointer by lazy {
        ObjC.block(object : Work {
            override fun invoke(block: Pointer?) {
                generateSequence { work.poll() }
                    .forEach { step -> runCatching { step() }.onFailure { Telemetry.failure(it, "media.now_playing") } }
            }
        })
    }

    /**
     * image and artworkObject are owned references held until different artwork replaces them;
     * imageId records which artwork they were built from.
     */
    private var image: Pointer? = null
    private var imageId: String? = null
    private var artworkObject: Pointer? = null
    /**
     * The block reads image each time it is called, so it returns whatever image is current then.
     */
    private val artworkHandler: Pointer by lazy {
        ObjC.block(object : ArtworkHandler { override fun invoke(block: Pointer?) = image })
    }
    /**
     * The target instance is created on the first take and reused for every later take and
     * release.
     */
    private var targets: Pointer? = null
    /**
     * Guards take and release so that repeated calls do not register or remove targets twice.
     */
    private var taken = false

    override fun show(info: NowPlayingInfo) = onAppKit { apply(info) }

    override fun clear() = onAppKit { release() }

    /**
     * The step is queued before dispatch so the block will find it. If dispatch throws, the error
     * is swallowed and the step stays queued until a later dispatch drains it.
     */
    private fun onAppKit(step: () -> Unit) {
        if (player == null) return
        work += step
        runCatching {
            ObjC.msgVoid(ObjC.msg(ObjC.cls("NSOperationQueue"), "mainQueue"), "addOperationWithBlock:", runWork)
        }
    }

    /**
     * Publishes [info] to the Now Playing centre. Returns each published field's
     * description as the centre reports it back.
     */
    internal fun apply(info: NowPlayingInfo): Map<String, String?> = ObjC.autoreleased {
        // Runs before publishing so the remote commands are enabled whenever info is shown.
        take()
        val center = ObjC.msg(ObjC.cls("MPNowPlayingInfoCenter"), "defaultCenter")
        val fields = buildMap {
            put(key("MPMediaItemPropertyTitle"), ObjC.string(info.title))
            info.artist?.let { put(key("MPMediaItemPropertyArtist"), ObjC.string(it)) }
            info.album?.let { put(key("MPMediaItemPropertyAlbumTitle"), ObjC.string(it)) }
            // Milliseconds become seconds, so 90500 ms is sent as 90.5.
            info.durationMs?.let { put(key("MPMediaItemPropertyPlaybackDuration"), number(it / 1000.0)) }
            put(
                key("MPNowPlayingInfoPropertyElapsedPlaybackTime"),
                number(info.positionMs / 1000.0),
            )
            // The rate is 0 while paused; while playing at speed 1.5, it is 1.5.
            put(key("MPNowPlayingInfoPropertyPlaybackRate"), number(if (info.playing) info.speed.toDouble() else 0.0))
            artwork(info)?.let { put(key("MPMediaItemPropertyArtwork"), it) }
        }
        // Replaces the whole dictionary, so optional fields left out this time disappear from the
        // centre.
        ObjC.msgVoid(center, "setNowPlayingInfo:", ObjC.dictionary(fields))
        ObjC.msgVoid(center, "setPlaybackState:", if (info.playing) PLAYING else PAUSED)
        // Each key is read back from the centre; a missing object gives a null description.
        return@autoreleased fields.keys.associateWith { field ->
            ObjC.text(ObjC.msg(ObjC.msg(ObjC.msg(center, "nowPlayingInfo"), "objectForKey:", ObjC.string(field)), "description"))
        }
    }

    /** Hands the media keys back to macOS and clears the Now Playing centre. */
    internal fun release() = ObjC.autoreleased {
        // If take never ran, this returns without clearing anything.
        if (!taken) return@autoreleased
        taken = false
        val commandCenter = ObjC.msg(ObjC.cls("MPRemoteCommandCenter"), "sharedCommandCenter")
        COMMANDS.keys.forEach { property ->
            val command = ObjC.msg(commandCenter, property)
            ObjC.msgVoid(command, "removeTarget:", targets)
            ObjC.msgVoid(command, "setEnabled:", 0)
        }
        val center = ObjC.msg(ObjC.cls("MPNowPlayingInfoCenter"), "defaultCenter")
        ObjC.msgVoid(center, "setNowPlayingInfo:", null)
        ObjC.msgVoid(center, "setPlaybackState:", STOPPED)
    }

    private fun take() {
        if (taken) return
        taken = true
        // The class is defined only when no target exists yet, and a single instance of it is
        // created.
        val target = targets ?: defineTarget(TARGET_CLASS).let { ObjC.new(TARGET_CLASS) }.also { targets = it }
        val commandCenter = ObjC.msg(ObjC.cls("MPRemoteCommandCenter"), "sharedCommandCenter")
        COMMANDS.forEach { (property, selector) ->
            val command = ObjC.msg(commandCenter, property)
            ObjC.msgVoid(command, "setEnabled:", 1)
            ObjC.msgVoid(command, "addTarget:action:", target, ObjC.sel(selector))
        }
    }

    /**
     * Binds each action selector to a handler and its type encoding. Seek reads positionTime in
     * seconds and truncates to milliseconds: 12.3456 s becomes 12345 ms.
     */
    private fun defineTarget(name: String) = ObjC.defineClass(
        name,
        mapOf(
            "play:" to defineTargetSimple(MediaCommand.Play),
            "pause:" to defineTargetSimple(MediaCommand.Pause),
            "toggle:" to defineTargetSimple(MediaCommand.Toggle),
            "next:" to defineTargetSimple(MediaCommand.Next),
            "previous:" to defineTargetSimple(MediaCommand.Previous),
            "seek:" to (object : Handler {
                override fun invoke(self: Pointer?, command: Pointer?, event: Pointer?): Long =
                    handled(MediaCommand.Seek((ObjC.msgDouble(event, "positionTime") * 1000).toLong()))
            } to "q@:@"),
        ),
    )

    /**
     * The handler ignores the event and always reports the same fixed command.
     */
    private fun defineTargetSimple(command: MediaCommand) = (object : Handler {
        override fun invoke(self: Pointer?, selector: Pointer?, event: Pointer?): Long =
            handled(command)
    } to HANDLER_TYPES)

    /**
     * Returns SUCCESS even when onCommand throws.
     */
    private fun handled(command: MediaCommand): Long {
        runCatching { onCommand(command) }.onFailure { Telemetry.failure(it, "media.key") }
        return SUCCESS
    }

    /**
     * Returns null when there are no bytes. New objects are built only when artworkId differs from
     * the cached id. Before any artwork exists, a null artworkId matches the null imageId, so null
     * is returned. If NSImage creation fails, null is returned and the previous objects are kept.
     */
    private fun artwork(info: NowPlayingInfo): Pointer? {
        val bytes = info.artwork ?: return null
        if (imageId != info.artworkId) {
            val created = ObjC.msg(ObjC.msg(ObjC.cls("NSImage"), "alloc"), "initWithData:", ObjC.data(bytes))
                ?: return null
            // The old objects are released only after the new image exists, so a failed creation
            // leaves the cache intact.
            image?.let { ObjC.msgVoid(it, "release") }
            artworkObject?.let { ObjC.msgVoid(it, "release") }
            image = created
            imageId = info.artworkId
            // The request handler hands back the same image whatever size is asked for
            val size = CGSize.ByValue(ARTWORK_POINTS, ARTWORK_POINTS)
            artworkObject =
                ObjC.msg(ObjC.msg(ObjC.cls("MPMediaItemArtwork"), "alloc"), "initWithBoundsSize:requestHandler:", size, artworkHandler)
        }
        return artworkObject
    }

    // MediaPlayer's property keys are exported string constants; the name itself is the fallback
    private fun key(name: String): String =
        ObjC.text(checkNotNull(player).getGlobalVariableAddress(name).getPointer(0L)) ?: name

    /**
     * Throws if NSNumber hands back null.
     */
    private fun number(value: Double): Pointer =
        checkNotNull(ObjC.msg(ObjC.cls("NSNumber"), "numberWithDouble:", value))

    // Implementation of a command's action method: self, _cmd and the event; returns the handler status
    private fun interface Handler : Callback {
        // Parameters follow the Objective-C method call order: the receiver, the selector, then
        // the command event.
        operator fun invoke(self: Pointer?, command: Pointer?, event: Pointer?): Long
    }

    /** Block that MPMediaItemArtwork calls for the image. */
    private fun interface ArtworkHandler : Callback {
        operator fun invoke(block: Pointer?): Pointer?
    }

    private fun interface Work : Callback {
        /**
         * The block pointer argument is not used by the body.
         */
        operator fun invoke(block: Pointer?)
    }

    /** CoreGraphics size, passed by value to MPMediaItemArtwork. */
    @Structure.FieldOrder("width", "height")
    open class CGSize(@JvmField var width: Double = 0.0, @JvmField var height: Double = 0.0) : Structure() {
        /**
         * Implements Structure.ByValue so JNA passes the size by value rather than as a pointer.
         */
        class ByValue(width: Double, height: Double) : CGSize(width, height), Structure.ByValue
    }

    companion object {
        /**
         * Name under which the command target class is registered with the Objective-C runtime.
         */
        private const val TARGET_CLASS = "LinkMediaCommands"

        // `q@:@`, the signature of every command's handler
        private const val HANDLER_TYPES = "q@:@"
        /**
         * Status returned to MPRemoteCommandCenter by every handler.
         */
        private const val SUCCESS = 0L

        /**
         * Values passed to setPlaybackState: apply picks PLAYING or PAUSED from info.playing, and
         * release sends STOPPED.
         */
        private const val PLAYING = 1L
        private const val PAUSED = 2L
        private const val STOPPED = 3L

        // Bounds of the artwork, in points
        private const val ARTWORK_POINTS = 256.0

        // Remote command properties of MPRemoteCommandCenter and the action selector each is bound to
        private val COMMANDS = mapOf(
            "playCommand" to "play:",
            "pauseCommand" to "pause:",
            "togglePlayPauseCommand" to "toggle:",
            "nextTrackCommand" to "next:",
            "previousTrackCommand" to "previous:",
            "changePlaybackPositionCommand" to "seek:",
        )

        /**
         * Returns None off macOS without touching native code. On macOS it loads AppKit and then
         * MediaPlayer, and any failure is logged through log before None is returned.
         */
        fun create(log: (String) -> Unit = {}): NowPlayingCenter {
            if (!System.getProperty("os.name").startsWith("Mac")) return NowPlayingCenter.None
            return runCatching {
                ObjC.framework("AppKit")
                val player = NativeLibrary.getInstance(
                    "/System/Library/Frameworks/MediaPlayer.framework/MediaPlayer",
                )
                // The loaded library is kept so key can look up MediaPlayer's exported key
                // constants.
                MediaPlayerNowPlaying(player)
            }.getOrElse { error ->
                log("The media keys can't be taken: ${error.message}")
                NowPlayingCenter.None
            }
        }
    }
}
