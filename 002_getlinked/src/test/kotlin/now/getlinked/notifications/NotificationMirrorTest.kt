package now.getlinked.notifications

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.link.LinkPair
import now.getlinked.notifications.application.NotificationForwarder
import now.getlinked.notifications.application.NotificationMirror
import now.getlinked.notifications.domain.DeviceNotification
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary
import now.getlinked.notifications.ports.NotificationActions
import now.getlinked.notifications.ports.NotificationPresenter
import now.getlinked.notifications.ports.NotificationSettings
import now.getlinked.notifications.ports.NotificationSource

class NotificationMirrorTest {
    private val pair = LinkPair()
    private val phone = pair.phonePeer.fingerprint
    private val onPhone = mutableListOf<DeviceNotification>()
    private val done = mutableListOf<String>()
    private val presented = mutableMapOf<String, String>()
    private val shown get() = presented.values.toList()
    private val summaries = mutableListOf<NotificationSummary>()
    private val phoneSettings = Settings()
    private val macSettings = Settings()

    private class Settings : NotificationSettings {
        override var enabled = true
        override var mutedApps = emptySet<String>()
        override var allowedApps = emptySet<String>()
        override var messagingByDefault = true
    }

    private fun item(key: String, app: String = "org.example.chat", messaging: Boolean = true) =
        NotificationItem(key, app, app.substringAfterLast('.'), "Ada", "Lunch?", `when` = 1, messaging = messaging,
            actions = listOf(NotificationAction(0, "Reply", input = true)))

    private val forwarder = NotificationForwarder(pair.phone, object : NotificationSource { override fun active() = onPhone.toList() }, object : NotificationActions {
        override fun perform(key: String, index: Int, text: String?) { done += "act $key $index $text" }
        override fun dismiss(key: String) { done += "dismiss $key" }
    }, phoneSettings, ownApp = "now.getlinked")
    private val mirror = NotificationMirror(pair.mac, object : NotificationPresenter {
        override fun show(notification: MirroredNotification) { presented[notification.identifier] = notification.notification.key }
        override fun remove(identifiers: List<String>) { presented.keys -= identifiers.toSet() }
        override fun summarize(summary: NotificationSummary) { summaries += summary }
    }, macSettings)

    @Test
    fun `PH-10 past notifications come as a summary, a new one shows, a reply and a dismiss reach the phone, and a removal clears it`() {
        onPhone += listOf(DeviceNotification(item("old")), DeviceNotification(item("older")))
        pair.open()
        assertEquals(listOf(2), summaries.map { it.count })
        assertEquals(emptyList(), shown)
        forwarder.posted(DeviceNotification(item("new")))
        assertEquals(listOf("new"), shown)
        mirror.respond(NotificationResponse.Action(phone, "new", 0, "Yes"))
        mirror.respond(NotificationResponse.Dismissed(phone, "old"))
        assertEquals(listOf("act new 0 Yes", "dismiss old"), done)
        forwarder.removed("new")
        assertEquals(listOf("older"), mirror.notifications.value.map { it.notification.key })
        assertEquals(emptyList(), shown)
    }

    @Test
    fun `PH-12 SH-15 muted apps, the phone's own and ongoing ones stay off the Mac, other apps show only once allowed, as messaging apps or when not messaging-only`() {
        macSettings.mutedApps = setOf("org.example.muted")
        pair.open()
        listOf(
            DeviceNotification(item("own", app = "now.getlinked")),
            DeviceNotification(item("ongoing"), ongoing = true),
            DeviceNotification(item("muted", app = "org.example.muted")),
            DeviceNotification(item("mail", app = "org.example.mail", messaging = false)),
        ).forEach(forwarder::posted)
        assertEquals(emptyList(), shown)
        assertEquals(setOf("org.example.muted", "org.example.mail"), mirror.apps.value.keys)
        macSettings.allowedApps = setOf("org.example.mail")
        forwarder.posted(DeviceNotification(item("mail", app = "org.example.mail", messaging = false)))
        assertEquals(listOf("mail"), shown)
        forwarder.posted(DeviceNotification(item("chat")))
        forwarder.posted(DeviceNotification(item("chat-note", messaging = false)))
        assertEquals(listOf("mail", "chat", "chat-note"), shown, "an app filed as messaging shows all it posts, as its switch says")
        macSettings.enabled = false
        mirror.refresh()
        assertEquals(emptyList(), shown)
    }
}
