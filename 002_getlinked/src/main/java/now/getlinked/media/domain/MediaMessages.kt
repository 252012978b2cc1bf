/*
 * Converts media-control domain objects to and from the generic ControlMessage wire form. encode
 * and decode map each MediaMessage subtype to its type string and a JSON body through linkJson.
 * The helper pairs state/stateOf, artwork/artworkOf, outputs/outputsOf and command/commandOf
 * translate between domain models and those wire classes. The sending side caps text, list and
 * byte sizes with the MAX_ constants. The receiving side coerces or drops values it cannot use.
 */
package now.getlinked.media.domain

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson
import kotlinx.serialization.json.jsonObject

@OptIn(ExperimentalEncodingApi::class)
object MediaMessages : MessageCodec<MediaMessage> {
    const val FEATURE = "media"
    const val STATE = "media.state"
    const val ARTWORK = "media.artwork"
    const val COMMAND = "media.command"
    const val OUTPUTS = "media.outputs"
    const val ROUTE = "media.route"
    const val WATCH = "media.watch"

    /**
     * Counts characters, not bytes, since it is applied with String.take.
     */
    const val MAX_TEXT = 512
    const val MAX_OUTPUTS = 32
    /**
     * Limits the raw cover bytes, not their base64 text.
     */
    const val MAX_ARTWORK_BYTES = 256 * 1024

    // Wire words for Outputs.switching.
    private const val DIRECT = "direct"
    /**
     * Wire word sent whenever MediaOutputs.direct is false.
     */
    private const val ON_DEVICE = "device"
    /**
     * Command words shared by command and commandOf, so both ends of the link must use the same
     * spelling.
     */
    private const val PLAY = "play"
    private const val PAUSE = "pause"
    private const val TOGGLE = "toggle"
    private const val NEXT = "next"
    private const val PREVIOUS = "previous"
    private const val SEEK = "seek"
    private const val VOLUME = "volume"

    /**
     * Lists every type decode accepts. A new message kind needs an entry here plus a branch in
     * both encode and decode.
     */
    override val types: List<String> = listOf(STATE, ARTWORK, COMMAND, OUTPUTS, ROUTE, WATCH)

    override fun encode(message: MediaMessage): ControlMessage = when (message) {
        is MediaMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(MediaMessage.State.serializer(), message).jsonObject)
        is MediaMessage.Artwork -> ControlMessage(ARTWORK, linkJson.encodeToJsonElement(MediaMessage.Artwork.serializer(), message).jsonObject)
        is MediaMessage.Command -> ControlMessage(COMMAND, linkJson.encodeToJsonElement(MediaMessage.Command.serializer(), message).jsonObject)
        is MediaMessage.Outputs -> ControlMessage(OUTPUTS, linkJson.encodeToJsonElement(MediaMessage.Outputs.serializer(), message).jsonObject)
        is MediaMessage.Route -> ControlMessage(ROUTE, linkJson.encodeToJsonElement(MediaMessage.Route.serializer(), message).jsonObject)
        is MediaMessage.Watch -> ControlMessage(WATCH, linkJson.encodeToJsonElement(MediaMessage.Watch.serializer(), message).jsonObject)
    }

    /**
     * runCatching turns any serialization failure in the body into null, so a bad body is treated
     * like an unknown type rather than throwing to the caller.
     */
    override fun decode(message: ControlMessage): MediaMessage? = when (message.type) {
        STATE -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.State.serializer(), message.body) }.getOrNull()
        ARTWORK -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.Artwork.serializer(), message.body) }.getOrNull()
        COMMAND -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.Command.serializer(), message.body) }.getOrNull()
        OUTPUTS -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.Outputs.serializer(), message.body) }.getOrNull()
        ROUTE -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.Route.serializer(), message.body) }.getOrNull()
        WATCH -> runCatching { linkJson.decodeFromJsonElement(MediaMessage.Watch.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** Builds the wire state for a snapshot, with its position moved on to [nowMs]. */
    fun state(state: MediaState, nowMs: Long): MediaMessage.State {
        // With nothing playing, every now-playing field falls back: position 0, speed 1, all flags
        // false. Volume is still sent on its own.
        val np = state.nowPlaying
        return MediaMessage.State(
            app = np?.app,
            appName = np?.appName?.take(MAX_TEXT),
            title = np?.title?.take(MAX_TEXT),
            artist = np?.artist?.take(MAX_TEXT),
            album = np?.album?.take(MAX_TEXT),
            artwork = np?.artwork,
            duration = np?.durationMs,
            position = np?.positionAt(nowMs) ?: 0,
            speed = np?.speed ?: 1f,
            playing = np?.playing ?: false,
            canSeek = np?.canSeek ?: false,
            canNext = np?.canSkipNext ?: false,
            canPrevious = np?.canSkipPrevious ?: false,
            volume = state.volume?.level,
            maxVolume = state.volume?.max,
        )
    }

    /**
     * The state a receiver model holds after applying [message], for an update at [receivedAtMs].
     * Lenient: malformed numbers null out (volume) or coerce (times, defaults) rather than losing the
     * update; structurally unusable now-playing (no app/title) is dropped to nothing playing.
     */
    fun stateOf(message: MediaMessage.State, receivedAtMs: Long): MediaState {
        // Volume survives only if both numbers are present, max is above 0 and level lies in
        // 0..max. For example, 7 of 15 gives MediaVolume(7, 15), while 20 of 15 or any level with
        // max 0 gives null.
        val volume = message.volume?.let { v ->
            message.maxVolume?.takeIf { it > 0 && v in 0..it }?.let { MediaVolume(v, it) }
        }
        val app = message.app
        val title = message.title
        // A missing app or title drops only the now-playing part, and the parsed volume is kept.
        if (app == null || title == null) return MediaState(nowPlaying = null, volume = volume)
        return MediaState(
            nowPlaying = NowPlaying(
                app = app,
                appName = message.appName ?: app,
                title = title,
                artist = message.artist,
                album = message.album,
                artwork = message.artwork,
                durationMs = message.duration?.takeIf { it > 0 },
                positionMs = message.position.coerceAtLeast(0),
                updatedAt = receivedAtMs,
                playing = message.playing,
                speed = message.speed.takeIf { it > 0f && it.isFinite() } ?: 1f,
                canSeek = message.canSeek,
                canSkipNext = message.canNext,
                canSkipPrevious = message.canPrevious,
            ),
            volume = volume,
        )
    }

    /** Null when the cover is over [MAX_ARTWORK_BYTES]. */
    fun artwork(artwork: MediaArtwork): MediaMessage.Artwork? = if (artwork.bytes.size <= MAX_ARTWORK_BYTES) {
        // The check is on raw bytes, so the largest allowed cover of 262144 bytes encodes to
        // 349528 base64 characters.
        MediaMessage.Artwork(artwork.id, Base64.encode(artwork.bytes))
    } else null

    /** Reassembled cover, or null when the base64 is invalid or exceeds [MAX_ARTWORK_BYTES]. */
    fun artworkOf(message: MediaMessage.Artwork): MediaArtwork? {
        // The size check runs after decoding because the limit applies to raw bytes. An oversized
        // payload is rejected even when its base64 is valid.
        val bytes = runCatching { Base64.decode(message.data) }.getOrNull() ?: return null
        if (bytes.size > MAX_ARTWORK_BYTES) return null
        return MediaArtwork(message.id, bytes)
    }

    /**
     * Only the first 32 outputs are sent, each name is cut to 512 characters, and the direct flag
     * becomes the word direct or device.
     */
    fun outputs(outputs: MediaOutputs): MediaMessage.Outputs = MediaMessage.Outputs(
        outputs = outputs.outputs.take(MAX_OUTPUTS).map { output ->
            MediaMessage.Output(
                id = output.id,
                name = output.name.take(MAX_TEXT),
                kind = output.kind.wire,
                state = output.state.wire,
            )
        },
        switching = if (outputs.direct) DIRECT else ON_DEVICE,
    )

    /**
     * Applies the 32-output cap again on receipt but does not trim names. Any switching word other
     * than direct reads as false.
     */
    fun outputsOf(message: MediaMessage.Outputs): MediaOutputs = MediaOutputs(
        outputs = message.outputs.take(MAX_OUTPUTS).map { output ->
            MediaOutput(
                id = output.id,
                name = output.name,
                kind = MediaOutputKind.fromWire(output.kind),
                state = MediaOutputState.fromWire(output.state),
            )
        },
        direct = message.switching == DIRECT,
    )

    /**
     * Only Seek and SetVolume fill an argument field, position or volume. The other commands send
     * just the word.
     */
    fun command(command: MediaCommand): MediaMessage.Command = when (command) {
        MediaCommand.Play -> MediaMessage.Command(PLAY)
        MediaCommand.Pause -> MediaMessage.Command(PAUSE)
        MediaCommand.Toggle -> MediaMessage.Command(TOGGLE)
        MediaCommand.Next -> MediaMessage.Command(NEXT)
        MediaCommand.Previous -> MediaMessage.Command(PREVIOUS)
        is MediaCommand.Seek -> MediaMessage.Command(SEEK, position = command.positionMs)
        is MediaCommand.SetVolume -> MediaMessage.Command(VOLUME, volume = command.level)
    }

    /** Unknown commands and bad arguments are null so callers ignore them. */
    fun commandOf(message: MediaMessage.Command): MediaCommand? = when (message.command) {
        PLAY -> MediaCommand.Play
        PAUSE -> MediaCommand.Pause
        TOGGLE -> MediaCommand.Toggle
        NEXT -> MediaCommand.Next
        PREVIOUS -> MediaCommand.Previous
        // A seek position below 0 gives null while 0 is accepted. Volume only has its lower bound
        // checked here, so a level above the device maximum passes through.
        SEEK -> message.position?.takeIf { it >= 0 }?.let(MediaCommand::Seek)
        VOLUME -> message.volume?.takeIf { it >= 0 }?.let(MediaCommand::SetVolume)
        else -> null
    }
}
