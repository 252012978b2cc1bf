package now.getlinked.notifications.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object NotificationMessages : MessageCodec<NotificationMessage> {

    const val FEATURE = "notifications"

    const val POSTED = "notif.posted"
    const val SNAPSHOT = "notif.snapshot"
    const val REMOVED = "notif.removed"
    const val DISMISS = "notif.dismiss"
    const val ACTION = "notif.action"
    const val APP_ICON = "app.icon"
    const val APP_ICON_ASK = "app.icon.ask"

    /** Square edge for app-icon sources. */
    const val ICON_SIZE = 96

    /** Cap on the raw PNG bytes of a single icon, both when sending and when receiving. */
    const val MAX_ICON_BYTES = 256 * 1024

    /** Cap on the number of apps named in one icon ask. */
    const val MAX_ASKED_APPS = 64

    /**
     * Keep in step with the type constants handled in encode and decode.
     */
    override val types = listOf(POSTED, SNAPSHOT, REMOVED, DISMISS, ACTION, APP_ICON, APP_ICON_ASK)

    override fun encode(message: NotificationMessage): ControlMessage = when (message) {
        is NotificationMessage.Posted ->
            ControlMessage(POSTED, linkJson.encodeToJsonElement(NotificationMessage.Posted.serializer(), message).jsonObject)
        is NotificationMessage.Snapshot ->
            ControlMessage(SNAPSHOT, linkJson.encodeToJsonElement(NotificationMessage.Snapshot.serializer(), message).jsonObject)
        is NotificationMessage.Removed ->
            ControlMessage(REMOVED, linkJson.encodeToJsonElement(NotificationMessage.Removed.serializer(), message).jsonObject)
        is NotificationMessage.Dismiss ->
            ControlMessage(DISMISS, linkJson.encodeToJsonElement(NotificationMessage.Dismiss.serializer(), message).jsonObject)
        is NotificationMessage.Action ->
            ControlMessage(ACTION, linkJson.encodeToJsonElement(NotificationMessage.Action.serializer(), message).jsonObject)
        is NotificationMessage.AppIcon ->
            ControlMessage(APP_ICON, linkJson.encodeToJsonElement(NotificationMessage.AppIcon.serializer(), message).jsonObject)
        is NotificationMessage.IconAsk ->
            ControlMessage(APP_ICON_ASK, linkJson.encodeToJsonElement(NotificationMessage.IconAsk.serializer(), message).jsonObject)
    }

    /**
     * Unknown types and bodies that fail to deserialize both yield null, so one bad frame never
     * throws out of decode.
     */
    override fun decode(message: ControlMessage): NotificationMessage? = when (message.type) {
        POSTED -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.Posted.serializer(), message.body)
        }.getOrNull()
        SNAPSHOT -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.Snapshot.serializer(), message.body)
        }.getOrNull()
        REMOVED -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.Removed.serializer(), message.body)
        }.getOrNull()
        DISMISS -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.Dismiss.serializer(), message.body)
        }.getOrNull()
        ACTION -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.Action.serializer(), message.body)
        }.getOrNull()
        APP_ICON -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.AppIcon.serializer(), message.body)
        }.getOrNull()
        APP_ICON_ASK -> runCatching {
            linkJson.decodeFromJsonElement(NotificationMessage.IconAsk.serializer(), message.body)
        }.getOrNull()
        else -> null
    }

    /** Builds an [NotificationMessage.AppIcon], or null if the PNG breaks [MAX_ICON_BYTES]. */
    fun appIcon(key: AppIconKey, png: ByteArray, name: String? = null): NotificationMessage.AppIcon? =
        if (png.size > MAX_ICON_BYTES) null
        else NotificationMessage.AppIcon(key.app, key.version, Base64.encode(png), name)

    /** Splits [apps] into asks of at most [MAX_ASKED_APPS] apps each. */
    fun iconAsks(apps: Collection<String>): List<NotificationMessage.IconAsk> =
        apps.chunked(MAX_ASKED_APPS).map { NotificationMessage.IconAsk(it) }

    /** Decodes and checks a received app icon; null if the app is empty, the data is oversized or not a PNG. */
    fun appIcon(body: NotificationMessage.AppIcon): Pair<AppIconKey, ByteArray>? {
        // Longest Base64 text that can decode to at most MAX_ICON_BYTES bytes.
        if (body.app.isEmpty() || body.data.length > (MAX_ICON_BYTES + 2) / 3 * 4) return null
        // Malformed Base64 gives null rather than an exception.
        val png = runCatching { Base64.decode(body.data) }.getOrNull() ?: return null
        // The length check above still admits a little excess: (262144 + 2) / 3 * 4 = 349528
        // characters can decode to 262146 bytes, so the decoded size is checked again.
        if (png.size > MAX_ICON_BYTES || !AppIconImage.isPng(png)) return null
        return AppIconKey(body.app, body.version) to png
    }

    /** Wraps a page of [items]; [more] marks a reply that will be followed by further pages. */
    fun snapshot(items: List<NotificationItem>, more: Boolean = false) = NotificationMessage.Snapshot(
        items,
        more.takeIf { it },
    )

    /** The item if its encoded Posted frame fits within 1048575 bytes, else null. */
    fun fitting(item: NotificationItem): NotificationItem? = fitting(item, 1048575)

    /** The item if its encoded Posted frame fits [limit], else null. */
    private fun fitting(item: NotificationItem, limit: Int): NotificationItem? =
        if (size(item) <= limit) item else null

    /**
     * Splits [items] into snapshot pages, each sized against the real codec so its frame stays within
     * 1048575 bytes. Items too large for a page on their own are left out. Each page comes with the keys
     * of the items it carries; every page but the last is marked as followed by more.
     */
    fun snapshots(items: List<NotificationItem>): List<Pair<NotificationMessage.Snapshot, List<String>>> {
        // Room left for items once the frame around an empty snapshot is accounted for.
        val budget = 1048575 - encode(snapshot(emptyList(), more = true)).encode().size
        // Starts with one empty page, so an empty input still returns one snapshot with no items
        // and no "more" mark.
        val pages = mutableListOf(mutableListOf<NotificationItem>())
        var used = 0
        // Items larger than the budget are dropped here, so every item that reaches a page fits on
        // a page alone.
        for (item in items.mapNotNull { fitting(it, budget) }) {
            // Costs each item as a whole Posted frame, including that frame's own wrapper.
            val estimate = size(item)
            // Never opens a new page while the current one is empty. Since every item fits the
            // budget, the first item on a new page always fits.
            if (used + estimate > budget && pages.last().isNotEmpty()) {
                pages += mutableListOf<NotificationItem>()
                used = 0
            }
            pages.last() += item
            used += estimate
        }
        // Only pages before the last carry "more", so the receiver stops after the unmarked page.
        return pages.mapIndexed { index, batch ->
            snapshot(batch, more = index < pages.lastIndex) to batch.map { it.key }
        }
    }

    /**
     * Size of the full encoded frame in bytes, using the same codec path as a real send.
     */
    private fun size(item: NotificationItem): Int =
        encode(NotificationMessage.Posted(item)).encode().size
}
