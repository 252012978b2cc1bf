package now.getlinked.browsefiles.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Codec for the Browse Files vocabulary. Inbound decoding is lenient: a malformed or unreadable
 * body yields null and the caller ignores it.
 */
object BrowseMessages : MessageCodec<BrowseMessage> {

    /**
     * Each type here should have a branch in decode, which returns null for any type it does not
     * match.
     */
    override val types: List<String> = listOf(
        AVAILABLE, LIST, LISTING,
        GET, PROGRESS, DONE,
        REFUSED, CANCEL, ASK,
    )

    /**
     * A new message kind needs a matching branch here, in decode and in types.
     */
    override fun encode(message: BrowseMessage): ControlMessage = when (message) {
        is BrowseMessage.Available ->
            ControlMessage(AVAILABLE, linkJson.encodeToJsonElement(BrowseMessage.Available.serializer(), message).jsonObject)
        is BrowseMessage.ListFolder ->
            ControlMessage(LIST, linkJson.encodeToJsonElement(BrowseMessage.ListFolder.serializer(), message).jsonObject)
        is BrowseMessage.Listing ->
            ControlMessage(LISTING, linkJson.encodeToJsonElement(BrowseMessage.Listing.serializer(), message).jsonObject)
        is BrowseMessage.Get ->
            ControlMessage(GET, linkJson.encodeToJsonElement(BrowseMessage.Get.serializer(), message).jsonObject)
        is BrowseMessage.Progress ->
            ControlMessage(PROGRESS, linkJson.encodeToJsonElement(BrowseMessage.Progress.serializer(), message).jsonObject)
        is BrowseMessage.Done ->
            ControlMessage(DONE, linkJson.encodeToJsonElement(BrowseMessage.Done.serializer(), message).jsonObject)
        is BrowseMessage.Refused ->
            ControlMessage(REFUSED, linkJson.encodeToJsonElement(BrowseMessage.Refused.serializer(), message).jsonObject)
        is BrowseMessage.Cancel ->
            ControlMessage(CANCEL, linkJson.encodeToJsonElement(BrowseMessage.Cancel.serializer(), message).jsonObject)
        // Ask carries no fields, so it is sent with the default body rather than a serialized
        // object.
        BrowseMessage.Ask -> ControlMessage(ASK)
    }

    override fun decode(message: ControlMessage): BrowseMessage? {
        // Any decode failure, such as missing fields or wrong types, is swallowed and becomes null
        // rather than an exception.
        fun <T : BrowseMessage> lenient(serializer: kotlinx.serialization.KSerializer<T>): BrowseMessage? =
            runCatching { linkJson.decodeFromJsonElement(serializer, message.body) }.getOrNull()
        return when (message.type) {
            AVAILABLE -> lenient(BrowseMessage.Available.serializer())
            LIST -> lenient(BrowseMessage.ListFolder.serializer())
            LISTING -> lenient(BrowseMessage.Listing.serializer())
            GET -> lenient(BrowseMessage.Get.serializer())
            PROGRESS -> lenient(BrowseMessage.Progress.serializer())
            DONE -> lenient(BrowseMessage.Done.serializer())
            REFUSED -> lenient(BrowseMessage.Refused.serializer())
            CANCEL -> lenient(BrowseMessage.Cancel.serializer())
            // The body is never read for Ask, so any body sent with it is ignored.
            ASK -> BrowseMessage.Ask
            else -> null
        }
    }

    const val FEATURE = "browse"

    // Message types.
    const val AVAILABLE = "browse.available"
    const val LIST = "browse.list"
    const val LISTING = "browse.listing"
    const val GET = "browse.get"
    const val PROGRESS = "browse.progress"
    const val DONE = "browse.done"
    const val REFUSED = "browse.refused"
    const val CANCEL = "browse.cancel"
    const val ASK = "browse.ask"

    // Refusal reasons.
    const val REASON_OFF = "off"
    const val REASON_NOT_INCLUDED = "not-included"
    const val REASON_NOT_OWN = "not-own"
    const val REASON_OUTSIDE = "outside"
    const val REASON_MISSING = "missing"
    const val REASON_ACCESS = "access"
    const val REASON_TOO_BIG = "too-big"
    const val REASON_BUSY = "busy"
    const val REASON_RECEIVE_OFF = "receive-off"
    const val REASON_SPACE = "space"
    const val REASON_CANCELLED = "cancelled"
    const val REASON_FAILED = "failed"

    // Bounds.
    const val MAX_ENTRIES = 5_000
    const val MAX_PATHS = 500
    /** Largest single part, 4032 MiB. */
    const val MAX_PART = 4_032L * 1024 * 1024
    /** Warning threshold, in bytes. */
    const val WARN_BYTES = 4_000_000_000L
    const val PROGRESS_MS = 250L
}
