package now.getlinked.mac.notifications.adapters

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.notifications.ports.AppNotice
import now.getlinked.mac.notifications.ports.NoticeResponse
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary

/** Maps mirrored notifications and app notices to macOS user notification fields, and responses back. */
object UserNotificationMapping {

    const val DISMISS_ACTION = "com.apple.UNNotificationDismissActionIdentifier"
    const val DEFAULT_ACTION = "com.apple.UNNotificationDefaultActionIdentifier"
    const val READ_ACTION = "summary-read"
    const val SHOW_ACTION = "summary-show"

    const val SUMMARY_CATEGORY = "summary"
    const val PEER_KEY = "peer"
    const val KEY_KEY = "key"
    const val APP_KEY = "app"
    const val TITLE_KEY = "title"

    /** Keys and thread used for the app's own notices, as opposed to mirrored notifications. */
    const val NOTICE_KEY = "notice"
    const val NOTICE_DATA_KEY = "notice-data"
    const val NOTICE_THREAD = "android-link"

    private const val ACTION_PREFIX = "action-"
    private const val NOTICE_ACTION_PREFIX = "notice-"

    fun header(notification: MirroredNotification): String = notification.notification.title.orEmpty()

    fun subtitle(notification: MirroredNotification): String = ""

    /**
     * Falls back to the app name only when the title is null; an empty title is kept.
     */
    fun title(notification: MirroredNotification) =
        notification.notification.title ?: notification.notification.appName

    fun body(notification: MirroredNotification): String {
        val item = notification.notification
        // Blank parts are skipped: text "Hi" with subText "" gives "Hi", with "Work" gives
        // "Hi\nWork", and with both null gives "".
        return listOfNotNull(item.text, item.subText)
            .filter(String::isNotEmpty)
            .joinToString("\n")
    }

    /**
     * One thread per peer and app, so each app's notifications from one phone group together.
     */
    fun thread(notification: MirroredNotification): String =
        "${notification.peer}/${notification.notification.app}"

    fun thread(summary: NotificationSummary): String = summary.identifier

    /** Encodes the action set, so each distinct set of actions gets its own category. */
    fun categoryId(actions: List<NotificationAction>): String =
        "actions:" + actions.joinToString("|") { "${it.index}${if (it.input) "i" else ""}=${it.title}" }

    /**
     * The "action-" prefix is what response and opened recognise, and it differs from "notice-" so
     * the two kinds of ids never cross.
     */
    fun actionId(action: NotificationAction) = "$ACTION_PREFIX${action.index}"

    /** Turns a user's response into the phone's response. `null` when peer, key or action is not recognised. */
    fun response(actionId: String, peer: String?, key: String?, text: String?): NotificationResponse? {
        val fingerprint = peer?.let(::Fingerprint) ?: return null
        val notification = key ?: return null

        // The summary key is checked first, so a summary never yields Dismissed or Action; any key
        // equal to "summary" is treated as the summary.
        if (notification == SUMMARY_CATEGORY) {
            return when (actionId) {
                DEFAULT_ACTION, SHOW_ACTION -> NotificationResponse.ShowAll(fingerprint)
                READ_ACTION -> NotificationResponse.MarkAllRead(fingerprint)
                else -> null
            }
        }

        return when {
            // A dismissal needs no index or text; only the peer and key are passed back.
            actionId == DISMISS_ACTION -> NotificationResponse.Dismissed(fingerprint, notification)
            actionId.startsWith(ACTION_PREFIX) -> {
                // Parses ids made by actionId: "action-2" gives index 2, while "action-x" gives
                // null.
                val index = actionId.removePrefix(ACTION_PREFIX).toIntOrNull() ?: return null
                NotificationResponse.Action(fingerprint, notification, index, text)
            }
            else -> null
        }
    }

    /** The app the user opened through a notification. `null` for any other action. */
    fun opened(actionId: String, peer: String?, app: String?, title: String?, text: String?): NotificationOpened? {
        val fingerprint = peer?.let(::Fingerprint) ?: return null
        val packageName = app ?: return null
        // An empty title counts as no route.
        val route = title?.takeIf(String::isNotEmpty)

        return when {
            actionId == DEFAULT_ACTION -> NotificationOpened(fingerprint, packageName, route)

            // A button action with typed text counts as a reply.
            actionId.startsWith(ACTION_PREFIX) && text != null ->
                NotificationOpened(fingerprint, packageName, route, true)

            else -> null
        }
    }

    /** Folds the buttons in, so the same notice with different buttons gets the right ones. */
    fun noticeCategoryId(buttons: List<AppNotice.Button>): String =
        "notice:" + buttons.joinToString("|") { "${it.id}=${it.title}" }

    fun noticeActionId(button: AppNotice.Button) = "$NOTICE_ACTION_PREFIX${button.id}"

    /** Encodes the notice's data as a JSON object string. */
    fun noticeData(data: Map<String, String>): String = buildJsonObject {
        data.forEach { (key, value) -> put(key, value) }
    }.toString()

    /** Which button the user pressed, with the notice's string data. `null` for an action that isn't the notice's. */
    fun notice(actionId: String, identifier: String, data: String?): NoticeResponse? {
        val button = when {
            // The default action means the user clicked the notice itself rather than a button.
            actionId == DEFAULT_ACTION -> "click"
            actionId.startsWith(NOTICE_ACTION_PREFIX) -> actionId.removePrefix(NOTICE_ACTION_PREFIX)
            else -> return null
        }
        // Unparseable or non-object data gives an empty map, and non-string values are dropped:
        // {"a":"x","b":1} gives {a=x}.
        val values = data
            ?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
            .orEmpty()
            .mapNotNull { (key, value) ->
                (value as? JsonPrimitive)?.takeIf { it.isString }?.let { key to it.content }
            }
            .toMap()
        return NoticeResponse(identifier, button, values)
    }
}
