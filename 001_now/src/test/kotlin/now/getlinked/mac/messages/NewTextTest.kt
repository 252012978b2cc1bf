package now.getlinked.mac.messages

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.calls.domain.*
import now.getlinked.link.domain.*
import now.getlinked.link.ports.*
import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.*
import now.getlinked.messages.ports.MessageCacheStore
import now.getlinked.messages.ui.MessagesEvent

class NewTextTest {
    @Test
    fun `PH-5 a new text picks a contact's number or a typed one on a phone that can text, and sending goes out to that number`() {
        val phone = LinkPeer("k", "Pixel", "phone", emptyList(), Fingerprint("00000000000000aa"))
        val sent = mutableListOf<ControlMessage>()
        val handlers = mutableMapOf<String, ControlHandler>()
        val link = object : LinkChannel {
            override val connected = MutableStateFlow(listOf(phone))
            override fun send(to: Fingerprint, message: ControlMessage) = sent.add(message)
            override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = false
            override fun handle(type: String, handler: ControlHandler) = LinkRegistration { handlers.remove(type) }.also { handlers[type] = handler }
            override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration {}
            override fun observeSessions(listener: SessionListener) = LinkRegistration {}
        }
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val inbox = MessageInbox(link, MessageCacheStore.NONE, System::currentTimeMillis, { "n1" })
        val ann = Contact(1, "Ann Lee", listOf(ContactNumber("+1 555 123 4567", "mobile")))
        val messages = MessagesPresenter(
            inbox, JsonSettingsStore(File(Files.createTempDirectory("texts").toFile(), "settings.json")), scope,
            connected = { setOf(phone.fingerprint) }, contacts = { mapOf(phone.fingerprint to listOf(ann)) },
        )
        messages.onEvent(MessagesEvent.NewText)
        assertNull(messages.state.value.newText)
        TextMessages.encode(TextMessage.State(TextsState(sending = true))).let { handlers.getValue(it.type).received(phone, it) }

        messages.onEvent(MessagesEvent.NewText)
        messages.onEvent(MessagesEvent.NewTextSearchChanged("ann"))
        val picker = messages.state.value.newText!!
        assertEquals(listOf("+1 555 123 4567"), picker.recipients.map { it.address })
        messages.onEvent(MessagesEvent.NewTextSearchChanged("+1 555 0100"))
        messages.onEvent(MessagesEvent.NewTextPicked(messages.state.value.newText!!.typed!!))
        assertNull(messages.state.value.newText)
        messages.onEvent(MessagesEvent.DraftChanged("hello"))
        messages.onEvent(MessagesEvent.Send)
        assertEquals("+1 555 0100" to "hello", sent.mapNotNull { TextMessages.decode(it) as? TextMessage.Send }.single().let { it.address to it.text })
        scope.cancel()
    }
}
