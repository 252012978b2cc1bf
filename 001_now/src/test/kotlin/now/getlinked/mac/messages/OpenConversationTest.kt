package now.getlinked.mac.messages

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.link.domain.*
import now.getlinked.link.ports.handle
import now.getlinked.mac.LinkEnds
import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.mac.messages.presenters.NotificationOpener
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.*
import now.getlinked.messages.ports.MessageCacheStore
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.MessagesEvent
import now.getlinked.messages.ui.MessagesFilter

class OpenConversationTest {
    private val ends = LinkEnds(
        LinkPeer("m", "Mac", "mac", emptyList(), Fingerprint("00000000000000bb")),
        LinkPeer("k", "Pixel", "phone", emptyList(), Fingerprint("00000000000000aa")),
    )
    private val phone = ends.devicePeer.fingerprint
    private val asked = mutableListOf<Any>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val messages = MessagesPresenter(
        MessageInbox(ends.mac, MessageCacheStore.NONE, { 1_000 }, { "n1" }),
        JsonSettingsStore(File(Files.createTempDirectory("texts").toFile(), "settings.json")), scope,
        connected = { setOf(phone) },
    )

    init {
        ends.device.handle(MessageMessages) { _, m -> asked += m }
        ends.device.handle(TextMessages) { _, m -> asked += m }
        fun sms(id: String, title: String, at: Long) =
            ConversationSummary(id, "sms", "Messages", title, last = ChatMessage(title, "hi", at), text = TextThread(listOf(title)))
        ends.device.send(phone, MessageMessages.encode(MessageMessage.Conversations(listOf(sms("sms/1", "Ann", 100), sms("sms/2", "Bo", 200)))))
        listOf(sms("sms/1", "Ann", 300), sms("sms/2", "Bo", 400)).forEach {
            ends.device.send(phone, MessageMessages.encode(MessageMessage.New(it, listOfNotNull(it.last))))
        }
        scope.launch { messages.attend() }
    }

    @AfterTest
    fun stop() = scope.cancel()

    private fun titles() = messages.state.value.conversations.map { it.title }

    @Test
    fun `PH-1 PH-2 under Unread both stay listed until one is clicked, and a click opens that conversation and asks its history`() {
        messages.onEvent(MessagesEvent.FilterChanged(MessagesFilter.Unread))
        assertEquals(listOf("Bo", "Ann"), titles())
        assertEquals(2, messages.state.value.unread)
        messages.onEvent(MessagesEvent.Open(messages.state.value.conversations.last().id))
        assertEquals("Ann", messages.state.value.open?.title)
        assertContains(asked, MessageMessage.History("sms/1", null, MessageMessages.MAX_PAGE))
        assertEquals(listOf("Bo"), titles())
    }

    @Test
    fun `PH-6 a conversation is deleted on the phone and removed from the Mac by its row`() {
        val ann = messages.state.value.conversations.first { it.title == "Ann" }.id
        messages.onEvent(MessagesEvent.AskDeleteOnPhone(MessageTarget.Conversation(ann)))
        messages.onEvent(MessagesEvent.ConfirmDeleteOnPhone)
        assertEquals("sms/1", asked.filterIsInstance<TextMessage.Delete>().single().id)
        messages.onEvent(MessagesEvent.RemoveFromMac(MessageTarget.Conversation(ann)))
        assertEquals(listOf("Bo"), titles())
    }

    @Test
    fun `PH-10 an opened notification opens its conversation, else the phone's page, and a reply on it opens nothing`() {
        val shown = mutableListOf<Any>()
        val opener = NotificationOpener(messages, { shown += "messages" }) { shown += it }
        opener(NotificationOpened(phone, "sms", "Ann"))
        assertEquals("Ann", messages.state.value.open?.title)
        opener(NotificationOpened(phone, "org.example.mail", "New mail"))
        opener(NotificationOpened(phone, "sms", "Bo", replied = true))
        assertEquals(listOf<Any>("messages", phone), shown)
    }
}
