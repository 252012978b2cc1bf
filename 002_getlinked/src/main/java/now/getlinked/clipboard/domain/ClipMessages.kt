package now.getlinked.clipboard.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The wire vocabulary for clipboard sync, and the codec between [ClipMessage]s and
 * [ControlMessage]s, so the rest of the app keeps talking in [Clip]s.
 */
object ClipMessages : MessageCodec<ClipMessage> {

    /** The feature a peer offers when it takes clips. */
    const val FEATURE = "clipboard"

    // Message types on the wire.
    const val CLIP = "clip"
    const val BEGIN = "clip.begin"
    const val PART = "clip.part"

    internal const val TEXT = "text/plain"
    internal const val PNG = "image/png"

    /** The largest clip offered to or taken from a far device. */
    internal const val MAX_BYTES: Int = 8 * 1024 * 1024

    /** What one part carries. */
    internal const val PART_BYTES: Int = 512 * 1024

    /**
     * Only these three types are handed to [decode]; any other type returns null there.
     */
    override val types = listOf(CLIP, BEGIN, PART)

    override fun encode(message: ClipMessage): ControlMessage = when (message) {
        is ClipMessage.Whole ->
            ControlMessage(CLIP, linkJson.encodeToJsonElement(ClipMessage.Whole.serializer(), message).jsonObject)
        is ClipMessage.Begin ->
            ControlMessage(BEGIN, linkJson.encodeToJsonElement(ClipMessage.Begin.serializer(), message).jsonObject)
        is ClipMessage.Part ->
            ControlMessage(PART, linkJson.encodeToJsonElement(ClipMessage.Part.serializer(), message).jsonObject)
    }

    /**
     * A body that does not match its type's shape decodes to null rather than throwing, so one bad
     * message from a peer is dropped.
     */
    override fun decode(message: ControlMessage): ClipMessage? = when (message.type) {
        PART -> runCatching { linkJson.decodeFromJsonElement(ClipMessage.Part.serializer(), message.body) }.getOrNull()
        CLIP -> runCatching { linkJson.decodeFromJsonElement(ClipMessage.Whole.serializer(), message.body) }.getOrNull()
        BEGIN -> runCatching { linkJson.decodeFromJsonElement(ClipMessage.Begin.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /**
     * Whether [clip] is small enough to offer at all.
     *
     * Text is held against [MAX_BYTES] by its length and then by its UTF-8 size.
     */
    fun fits(clip: Clip): Boolean = when (clip) {
        is Clip.Text -> clip.text.length <= MAX_BYTES && clip.text.encodeToByteArray().size <= MAX_BYTES
        is Clip.Png -> clip.bytes.size <= MAX_BYTES
    }

    /**
     * What will travel for one clip: the whole clip in one message when it is small enough,
     * otherwise a [ClipMessage.Begin] followed by its [ClipMessage.Part]s.
     */
    fun messages(clip: Clip, id: Long): List<ClipMessage> {
        val whole = bytes(clip)
        // Only a clip of at most one part is tried as a single message; the encoded-size check
        // below can still send it in parts.
        if (whole.size <= PART_BYTES) {
            val whole = ClipMessage.Whole.of(clip)
            // The encoded message has to stay just under 1 MiB to travel in one piece.
            if (encode(whole).encode().size <= 1048575) return listOf(whole)
        }

        // Ceiling division: 1,200,000 bytes make 3 parts of 524,288, 524,288 and 151,424 bytes.
        val parts = (whole.size + PART_BYTES - 1) / PART_BYTES
        // The receiver allocates [Begin.size] bytes up front and rejects parts that do not add up
        // to it.
        val begin = ClipMessage.Begin(id, mime(clip), whole.size, parts)
        return buildList {
            add(begin)
            repeat(parts) { index ->
                val from = index * PART_BYTES
                val to = minOf(whole.size, from + PART_BYTES)
                // Base64 grows each part by a third: a full part of 524,288 bytes becomes 699,052
                // characters.
                add(
                    ClipMessage.Part(id, index, Base64.encode(whole.copyOfRange(from, to))),
                )
            }
        }
    }

    /** [bytes] back into a [Clip], by MIME type. `null` for one this build does not take. */
    internal fun clipOf(mime: String, bytes: ByteArray): Clip? = when (mime) {
        // Malformed UTF-8 is replaced rather than rejected, so text never yields null here.
        TEXT -> Clip.Text(bytes.decodeToString())
        PNG -> Clip.Png(bytes)
        else -> null
    }

    /** Whether this build carries clips of [mime]. */
    internal fun travels(mime: String): Boolean = mime == TEXT || mime == PNG

    private fun bytes(clip: Clip): ByteArray = when (clip) {
        is Clip.Text -> clip.text.encodeToByteArray()
        is Clip.Png -> clip.bytes
    }

    private fun mime(clip: Clip): String = when (clip) {
        is Clip.Text -> TEXT
        is Clip.Png -> PNG
    }

    /**
     * Whether [peer] should be sent clips: Macs always, other peers when they offer [FEATURE].
     */
    fun takesClips(peer: LinkPeer): Boolean = peer.kind == "mac" || peer.offers(FEATURE)
}
