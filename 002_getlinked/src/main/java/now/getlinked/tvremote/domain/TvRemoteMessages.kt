package now.getlinked.tvremote.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/** The TV remote's codec; [decode] gives null for other types and for bodies that fail to parse. */
object TvRemoteMessages : MessageCodec<TvRemoteMessage> {
    const val STATUS = "tv.status"
    const val KEY = "tv.key"
    const val LAUNCH = "tv.launch"
    const val TEXT = "tv.text"
    const val ICONS = "tv.icons"
    const val ICON = "tv.icon"

    override val types: List<String> = listOf(STATUS, KEY, LAUNCH, TEXT, ICONS, ICON)

    override fun encode(message: TvRemoteMessage): ControlMessage = when (message) {
        is TvRemoteMessage.Status -> ControlMessage(STATUS, linkJson.encodeToJsonElement(TvRemoteMessage.Status.serializer(), message).jsonObject)
        is TvRemoteMessage.Press -> ControlMessage(KEY, linkJson.encodeToJsonElement(TvRemoteMessage.Press.serializer(), message).jsonObject)
        is TvRemoteMessage.Launch -> ControlMessage(LAUNCH, linkJson.encodeToJsonElement(TvRemoteMessage.Launch.serializer(), message).jsonObject)
        is TvRemoteMessage.Text -> ControlMessage(TEXT, linkJson.encodeToJsonElement(TvRemoteMessage.Text.serializer(), message).jsonObject)
        is TvRemoteMessage.Icons -> ControlMessage(ICONS, linkJson.encodeToJsonElement(TvRemoteMessage.Icons.serializer(), message).jsonObject)
        is TvRemoteMessage.Icon -> ControlMessage(ICON, linkJson.encodeToJsonElement(TvRemoteMessage.Icon.serializer(), message).jsonObject)
    }

    override fun decode(message: ControlMessage): TvRemoteMessage? = runCatching {
        when (message.type) {
            STATUS -> linkJson.decodeFromJsonElement(TvRemoteMessage.Status.serializer(), message.body)
            KEY -> linkJson.decodeFromJsonElement(TvRemoteMessage.Press.serializer(), message.body)
            LAUNCH -> linkJson.decodeFromJsonElement(TvRemoteMessage.Launch.serializer(), message.body)
            TEXT -> linkJson.decodeFromJsonElement(TvRemoteMessage.Text.serializer(), message.body)
            ICONS -> linkJson.decodeFromJsonElement(TvRemoteMessage.Icons.serializer(), message.body)
            ICON -> linkJson.decodeFromJsonElement(TvRemoteMessage.Icon.serializer(), message.body)
            else -> null
        }
    }.getOrNull()
}
