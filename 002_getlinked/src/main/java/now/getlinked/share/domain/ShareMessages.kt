package now.getlinked.share.domain

import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec

/**
 * The file-share wire contract: a closed set of small control messages that ride the
 * link's control plane, plus the binary chunk framing for the share stream.
 */
object ShareMessages : MessageCodec<ShareMessage> {

    /** Feature key a peer advertises when it takes shares. */
    const val FEATURE: String = "share"

    const val OFFER: String = "share.offer"
    const val ACCEPT: String = "share.accept"
    const val DECLINE: String = "share.decline"
    const val ACK: String = "share.ack"
    const val DONE: String = "share.done"
    const val RESULT: String = "share.result"
    const val CANCEL: String = "share.cancel"

    /**
     * Each type string must appear here and in both encode and decode, or messages of that type go
     * unhandled.
     */
    override val types: List<String> = listOf(OFFER, ACCEPT, DECLINE, ACK, DONE, RESULT, CANCEL)

    override fun encode(message: ShareMessage): ControlMessage = when (message) {
        is ShareMessage.Offer -> ControlMessage.of(OFFER, message)
        is ShareMessage.Accept -> ControlMessage.of(ACCEPT, message)
        is ShareMessage.Decline -> ControlMessage.of(DECLINE, message)
        is ShareMessage.Ack -> ControlMessage.of(ACK, message)
        is ShareMessage.Done -> ControlMessage.of(DONE, message)
        is ShareMessage.Result -> ControlMessage.of(RESULT, message)
        is ShareMessage.Cancel -> ControlMessage.of(CANCEL, message)
    }

    /** Decode a share control message, or null for an unknown type or a body that does not parse. */
    override fun decode(message: ControlMessage): ShareMessage? = when (message.type) {
        OFFER -> message.bodyOrNull<ShareMessage.Offer>()
        ACCEPT -> message.bodyOrNull<ShareMessage.Accept>()
        DECLINE -> message.bodyOrNull<ShareMessage.Decline>()
        ACK -> message.bodyOrNull<ShareMessage.Ack>()
        DONE -> message.bodyOrNull<ShareMessage.Done>()
        RESULT -> message.bodyOrNull<ShareMessage.Result>()
        CANCEL -> message.bodyOrNull<ShareMessage.Cancel>()
        else -> null
    }

    /** Size of one data-stream chunk. */
    const val CHUNK_BYTES: Int = 512 * 1024

    /** Sender-side flow-control window: max un-ACKed chunks in flight. */
    const val WINDOW: Int = 8

    /**
     * Upper bound, in UTF-8 bytes, for text carried inline in an offer; shareable URLs
     * are bounded by it too.
     */
    const val MAX_INLINE: Int = 65_536

    /** Items one offer may carry. */
    const val MAX_ITEMS: Int = 100

    /** Largest file size an offer may declare (4 GiB). */
    const val MAX_FILE: Long = 4_294_967_296L

    /** File name for text shared as a file. */
    const val TEXT_FILE: String = "Text.txt"

    /** Placeholder for a name that sanitises to empty. */
    const val FALLBACK_NAME: String = "Shared file"

    /** The longest file name we keep, in UTF-8 bytes. */
    const val MAX_NAME_BYTES: Int = 200

    // Closed outcome vocabulary (stable on-wire tokens surfaced to the UI).

    const val OFF: String = "off"
    /**
     * These tokens are compared as strings across peers, so changing one breaks agreement with
     * peers that still use the old value.
     */
    const val BUSY: String = "busy"
    const val SPACE: String = "space"
    const val FAILED: String = "failed"
    const val OFFLINE: String = "offline"
    const val DISCONNECTED: String = "disconnected"
    const val CANCELLED: String = "cancelled"
    const val TOO_MANY: String = "too-many"
    const val DECLINED: String = "declined"
    const val TIMEOUT: String = "timeout"

    /** How long to wait for the peer's decision on an offer. */
    val ASK_WAIT: Duration = 2.toDuration(DurationUnit.MINUTES)

    /** The recipient peer cannot be reached. */
    const val UNREACHABLE: String = "unreachable"

    // Data-stream chunk framing: [transfer id (4, BE)] [item index (2, BE)] [body].

    private const val HEAD_BYTES: Int = 6

    class Chunk(val id: Int, val item: Int, val bytes: ByteArray)

    /** Frame a chunk: the 6-byte header, then [length] bytes of [bytes] starting at [from]. */
    fun chunk(id: Int, item: Int, bytes: ByteArray, from: Int = 0, length: Int = bytes.size - from): ByteArray {
        /**
         * copyInto throws if from..from + length falls outside bytes.
         */
        val body = ByteArray(HEAD_BYTES + length)
        /**
         * Big-endian: id 0x01020304 is written as 01 02 03 04. The id keeps all 32 bits, so a
         * negative id round-trips through parseChunk.
         */
        body[0] = (id ushr 24).toByte()
        body[1] = (id ushr 16).toByte()
        body[2] = (id ushr 8).toByte()
        body[3] = id.toByte()
        /**
         * Only the low 16 bits of item are written, so an index above 65535 wraps.
         */
        body[4] = (item ushr 8).toByte()
        body[5] = item.toByte()
        bytes.copyInto(body, HEAD_BYTES, from, from + length)
        return body
    }

    /** Parse a chunk body, or null if it is too short to carry the header. */
    fun parseChunk(body: ByteArray): Chunk? {
        // A body of exactly 6 bytes parses to a chunk with an empty payload.
        if (body.size < HEAD_BYTES) return null
        // The "and 0xFF" masks undo the sign extension of Byte.toInt().
        val id = ((body[0].toInt() and 0xFF) shl 24) or
            ((body[1].toInt() and 0xFF) shl 16) or
            ((body[2].toInt() and 0xFF) shl 8) or
            (body[3].toInt() and 0xFF)
        val item = ((body[4].toInt() and 0xFF) shl 8) or (body[5].toInt() and 0xFF)
        // The payload is a copy, so the Chunk does not share the caller's array.
        return Chunk(id, item, body.copyOfRange(HEAD_BYTES, body.size))
    }

    /**
     * Sanitise a file name that crosses the wire: path components stripped (POSIX and
     * Windows separators), leading dots removed so no hidden file results, invisible
     * characters dropped, and the result cut to [MAX_NAME_BYTES] on a code point boundary.
     * A name that ends up empty becomes [FALLBACK_NAME].
     */
    fun safeName(name: String): String {
        // Keep only the segment after the final separator; a trailing separator leaves
        // no segment and so repairs to the fallback.
        val last = maxOf(
            name.lastIndexOf('/'), name.lastIndexOf('\\'),
        )
        val lastSegment = name.substring(last + 1)
        val cleaned = lastSegment.visible().trim()
        // The second trim removes spaces exposed once the leading dots are gone, so ". x" becomes
        // "x".
        val dotless = cleaned.trimStart('.').trim()
        val safe = StringBuilder()
        var bytes = 0
        var index = 0
        while (index < dotless.length) {
            val high = dotless[index]
            // A high surrogate here always has its low partner, because visible() has already
            // dropped lone surrogates; taking both units keeps the byte cut from splitting a pair.
            val units = if (high.isHighSurrogate() && index + 1 < dotless.length) 2 else 1
            val point = dotless.substring(index, index + units)
            val size = point.encodeToByteArray().size
            // The cut stops at the first code point that would overflow; with 199 bytes kept, a
            // following 2-byte "é" is dropped and the name stays at 199 bytes.
            if (bytes + size > MAX_NAME_BYTES) break
            safe.append(point)
            bytes += size
            index += units
        }
        // Trim again because the byte cut can leave a trailing space. A name such as "..." or
        // "/dir/" reaches here empty and becomes FALLBACK_NAME.
        return safe.toString().trim().ifEmpty { FALLBACK_NAME }
    }

    /** Supplementary-plane format characters that render invisibly. */
    private val INVISIBLE_SUPPLEMENTARY: Triple<IntRange, IntRange, IntRange> =
        Triple(0x1BCA0..0x1BCA3, 0x1D173..0x1D17A, 0xE0000..0xE007F)

    /** Drop control, format, separator and lone surrogate characters, plus [INVISIBLE_SUPPLEMENTARY]. */
    private fun String.visible(): String = buildString(length) {
        var index = 0
        while (index < this@visible.length) {
            val high = this@visible[index]
            // A high surrogate without a following low one falls through to the category check
            // below, where SURROGATE drops it, as it does a lone low surrogate.
            if (high.isHighSurrogate() && index + 1 < this@visible.length && this@visible[index + 1].isLowSurrogate()) {
                val point =
                    0x10000 + ((high.code - 0xD800) shl 10) + (this@visible[index + 1].code - 0xDC00)
                if (point !in INVISIBLE_SUPPLEMENTARY.first &&
                    point !in INVISIBLE_SUPPLEMENTARY.second &&
                    point !in INVISIBLE_SUPPLEMENTARY.third
                ) append(high).append(this@visible[index + 1])
                index += 2
                continue
            }
            val category = high.category
            val invisible = category == CharCategory.CONTROL ||
                category == CharCategory.FORMAT ||
                category == CharCategory.LINE_SEPARATOR ||
                category == CharCategory.PARAGRAPH_SEPARATOR ||
                category == CharCategory.SURROGATE
            if (!invisible) append(high)
            index += 1
        }
    }

    /** MIME type from a file name's extension, or application/octet-stream if unknown. */
    fun mimeOfName(name: String): String {
        val dot = name.lastIndexOf('.')
        // Without a dot, or with a trailing dot, there is no extension to look up.
        if (dot < 0 || dot == name.length - 1) return OCTET_STREAM
        // Locale.ROOT keeps "JPG" mapping to "jpg" under any default locale. "a.tar.gz" is looked
        // up as "gz".
        return MIME_BY_EXTENSION[name.substring(dot + 1).lowercase(Locale.ROOT)] ?: OCTET_STREAM
    }

    /** Accept only a structurally valid MIME; invalid peer text becomes application/octet-stream. */
    fun safeMime(mime: String): String {
        // Parameters are not allowed, so "text/plain; charset=utf-8" becomes
        // application/octet-stream. The subtype may start with '*'.
        val valid = Regex("^[A-Za-z][\\w.+-]*/[A-Za-z0-9*][\\w.+-]*$").matches(mime)
        return if (valid) mime else OCTET_STREAM
    }

    private const val OCTET_STREAM: String = "application/octet-stream"

    private val MIME_BY_EXTENSION: Map<String, String> = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "webp" to "image/webp", "heic" to "image/heic", "heif" to "image/heif", "bmp" to "image/bmp",
        "avif" to "image/avif", "dng" to "image/x-adobe-dng", "mp4" to "video/mp4", "m4v" to "video/x-m4v",
        "mov" to "video/quicktime", "webm" to "video/webm", "mkv" to "video/x-matroska",
        "3gp" to "video/3gpp", "avi" to "video/x-msvideo", "mp3" to "audio/mpeg", "m4a" to "audio/mp4",
        "aac" to "audio/aac", "wav" to "audio/wav", "ogg" to "audio/ogg", "oga" to "audio/ogg",
        "opus" to "audio/opus", "flac" to "audio/flac", "amr" to "audio/amr",
        "pdf" to "application/pdf", "txt" to "text/plain", "md" to "text/markdown",
        "csv" to "text/csv", "rtf" to "application/rtf", "json" to "application/json",
        "xml" to "text/xml", "vcf" to "text/x-vcard", "ics" to "text/calendar",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "odt" to "application/vnd.oasis.opendocument.text",
        "ods" to "application/vnd.oasis.opendocument.spreadsheet", "pages" to "application/vnd.apple.pages",
        "numbers" to "application/vnd.apple.numbers", "key" to "application/vnd.apple.keynote",
        "epub" to "application/epub+zip", "zip" to "application/zip", "gz" to "application/gzip",
        "7z" to "application/x-7z-compressed",
        "apk" to "application/vnd.android.package-archive",
    )

    // Schemes a shared URL may carry.
    private val URL_SCHEMES: Set<String> = setOf("http", "https", "mailto", "tel", "geo")

    fun isShareableUrl(url: String): Boolean {
        // The bound counts UTF-8 bytes, not chars.
        val bytes = url.encodeToByteArray().size
        if (bytes > MAX_INLINE) return false
        // A URL with no colon yields an empty scheme, which is rejected. The scheme is matched
        // case-insensitively, so "HTTPS:" passes.
        val scheme = url.substringBefore(':', "").lowercase(Locale.ROOT)
        return scheme in URL_SCHEMES
    }

    /**
     * Structural bounds an offer must satisfy: 1..[MAX_ITEMS] items, each a shareable URL,
     * a named file of at most [MAX_FILE] bytes, or text of at most [MAX_INLINE] bytes.
     */
    fun valid(offer: ShareMessage.Offer): Boolean {
        // An empty offer is invalid.
        if (offer.items.isEmpty() || offer.items.size > MAX_ITEMS) return false
        // Unknown kinds fail. A file without a size becomes -1 and fails, while zero bytes and
        // exactly MAX_FILE pass.
        return offer.items.all { item ->
            when (item.kind) {
                "url" -> item.url?.let { isShareableUrl(it) } ?: false
                "file" -> item.name != null && (item.size ?: -1L) in 0..MAX_FILE
                "text" -> item.text != null && item.text.encodeToByteArray().size <= MAX_INLINE
                else -> false
            }
        }
    }

    /** Whether a peer is a target at all: a macOS peer always, others when they offer [FEATURE]. */
    fun takesShares(peer: LinkPeer): Boolean = peer.kind == "mac" || peer.offers(FEATURE)
}
