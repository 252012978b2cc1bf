package now.getlinked.notifications

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.notifications.application.ShownPhone
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.domain.PhoneSettings
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.notifications.ports.PhoneLink
import now.getlinked.notifications.ports.PhoneSettingsStore

@OptIn(ExperimentalCoroutinesApi::class)
class ShownPhoneTest {
    private val pixel = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), Fingerprint("000000000000000b"))
    private val item = NotificationItem("0|chat|1", "org.example.chat", "Chat", "Ada", "Lunch?", `when` = 1,
        actions = listOf(NotificationAction(0, "Reply", input = true), NotificationAction(1, "Mark read")))
    private val record = NotificationRecord(pixel.fingerprint, "Pixel", item, receivedAt = 1, read = false, onPhone = true)
    private val sent = mutableListOf<Any>()
    private val link = object : PhoneLink {
        override val peers = MutableStateFlow(listOf(LinkedPeer(pixel, connected = true, linkedAt = 0)))
        override val history = MutableStateFlow(listOf(record))
        override val apps = MutableStateFlow(emptyList<SeenApp>())
        override val clips = MutableStateFlow(emptyList<ClipEntry>())
        override fun respond(response: NotificationResponse) { sent += response }
        override fun markNotificationsRead(ids: Collection<String>) = Unit
        override fun markAllNotificationsRead(peer: Fingerprint?) = Unit
        override fun clearNotifications(peer: Fingerprint) = Unit
        override fun removeNotification(id: String) { sent += "removed $id" }
        override fun sendMacClipboard() = Unit
        override fun copyClip(id: Long) = Unit
    }
    private val store = object : PhoneSettingsStore {
        override val settings = MutableStateFlow(PhoneSettings())
        override fun showNotifications(show: Boolean) = Unit
        override fun syncClipboard(sync: Boolean) = Unit
        override fun showApps(apps: Collection<String>, on: Boolean) = Unit
    }

    @Test
    fun `PH-11 on the device page a reply goes through the input action, a button by its own index, and a dismiss reaches the phone and clears it here`() = runTest {
        val page = ShownPhone(link, store, MutableStateFlow(emptySet()), backgroundScope) { 1 }
        runCurrent()
        val id = record.identifier
        page.onEvent(PhoneEvent.NotificationClicked(id))
        page.onEvent(PhoneEvent.ReplyChanged("  "))
        page.onEvent(PhoneEvent.SendReply(id))
        page.onEvent(PhoneEvent.ReplyChanged("On my way"))
        page.onEvent(PhoneEvent.SendReply(id))
        page.onEvent(PhoneEvent.NotificationAction(id, 0))
        page.onEvent(PhoneEvent.Dismiss(id))
        assertEquals(listOf(
            NotificationResponse.Action(pixel.fingerprint, item.key, 0, "On my way"),
            NotificationResponse.Action(pixel.fingerprint, item.key, 1),
            NotificationResponse.Dismissed(pixel.fingerprint, item.key),
            "removed $id",
        ), sent)
    }
}
