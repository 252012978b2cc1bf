package now.getlinked.messages

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.application.MessageInbox.ReplyState
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.MessageMessage
import now.getlinked.messages.domain.MessageMessages
import now.getlinked.messages.domain.TextDraft
import now.getlinked.messages.domain.TextMessage
import now.getlinked.messages.domain.TextMessages
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.domain.TextThread
import now.getlinked.messages.ports.MessageCacheStore

class MessageInboxTest {
    private class FakeLink(peer: LinkPeer) : LinkChannel {
        var up = true
        val sent = mutableListOf<ControlMessage>()
        private val handlers = mutableMapOf<String, ControlHandler>()
        override val connected = MutableStateFlow(listOf(peer))
        override fun send(to: Fingerprint, message: ControlMessage) = up.also { if (it) sent += message }
        override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = false
        override fun handle(type: String, handler: ControlHandler) = LinkRegistration { handlers.remove(type) }.also { handlers[type] = handler }
        override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration {}
        override fun observeSessions(listener: SessionListener) = LinkRegistration {}
        fun deliver(from: LinkPeer, message: ControlMessage) = handlers.getValue(message.type).received(from, message)
    }

    private val phone = LinkPeer("k", "Pixel", "phone", emptyList(), Fingerprint("00000000000000aa"))
    private val link = FakeLink(phone)
    private var now = 1_000L
    private var nonces = 0
    private val inbox = MessageInbox(link, MessageCacheStore.NONE, { now }, { "n${++nonces}" })

    private fun key(id: String) = MessageInbox.Key(phone.fingerprint, id)
    private fun said(text: String, time: Long, fromMe: Boolean = false) = ChatMessage(sender = if (fromMe) null else "Ann", text = text, time = time, fromMe = fromMe)
    private fun chat(id: String, last: ChatMessage?) = ConversationSummary(id, "chat", "Chat", id, last = last, canReply = true)
    private fun fromPhone(message: MessageMessage) = link.deliver(phone, MessageMessages.encode(message))
    private fun fromPhone(message: TextMessage) = link.deliver(phone, TextMessages.encode(message))
    private fun lastSent() = link.sent.last().let { MessageMessages.decode(it) ?: TextMessages.decode(it) }
    private fun shown(id: String) = inbox.state.value.shown(key(id), emptyList()).map { it.message.text }

    @Test
    fun `PH-1 conversations run newest first, a listing counts as read, a new message is unread until marked read`() {
        fromPhone(MessageMessage.Conversations(listOf(chat("a", said("old", 100)), chat("b", said("newer", 300)))))
        assertEquals(listOf("b", "a"), inbox.state.value.conversations.map { it.key.id })
        assertEquals(0, inbox.state.value.unread)
        val arrived = said("hello", 500)
        fromPhone(MessageMessage.New(chat("a", arrived), listOf(arrived)))
        assertEquals(listOf("a", "b"), inbox.state.value.conversations.map { it.key.id })
        assertEquals(1, inbox.state.value.unread)
        inbox.markRead(key("a"))
        assertEquals(0, inbox.state.value.unread)
        assertEquals(MessageMessage.Read("a"), lastSent())
        val mine = said("from me", 600, fromMe = true)
        fromPhone(MessageMessage.New(chat("b", mine), listOf(mine)))
        assertEquals(listOf("b", "a"), inbox.state.value.conversations.map { it.key.id })
        assertEquals(0, inbox.state.value.unread, "my own last message is not unread")
    }

    @Test
    fun `PH-2 a thread's pages merge oldest first without repeats, asked once per session and older pages while more remain`() {
        inbox.open(key("a"))
        inbox.open(key("a"))
        assertEquals(listOf<Any?>(MessageMessage.History("a", null, MessageMessages.MAX_PAGE)), link.sent.map { MessageMessages.decode(it) })
        fromPhone(MessageMessage.Thread("a", listOf(said("thirty", 30), said("ten", 10)), more = true))
        assertEquals(listOf("ten", "thirty"), shown("a"))
        inbox.loadOlder(key("a"))
        assertEquals(MessageMessage.History("a", 10, MessageMessages.MAX_PAGE), lastSent())
        val forty = said("forty", 40)
        fromPhone(MessageMessage.New(chat("a", forty), listOf(said("thirty", 30), forty)))
        fromPhone(MessageMessage.Thread("a", listOf(said("five", 5), said("ten", 10)), more = false))
        assertEquals(listOf("five", "ten", "thirty", "forty"), shown("a"))
        val asked = link.sent.size
        inbox.loadOlder(key("a"))
        assertEquals(asked, link.sent.size, "no older page once the phone says there is none")
    }

    @Test
    fun `PH-3 a reply is Sending, then Sent or Failed by the phone's answer, and Failed at once while the phone is away`() {
        link.up = false
        inbox.reply(key("a"), "ok")
        assertEquals(ReplyState.Failed("offline"), inbox.state.value.replies[key("a")])
        link.up = true
        inbox.reply(key("a"), "ok")
        assertEquals(ReplyState.Sending, inbox.state.value.replies[key("a")])
        assertEquals(MessageMessage.Reply("a", "ok", "n2"), lastSent())
        fromPhone(MessageMessage.Replied("a", "n2", ok = false, reason = MessageMessages.NO_REPLY_ACTION))
        assertEquals(ReplyState.Failed(MessageMessages.NO_REPLY_ACTION), inbox.state.value.replies[key("a")])
        fromPhone(MessageMessage.Replied("a", "n2", ok = true))
        assertEquals(ReplyState.Sent, inbox.state.value.replies[key("a")])
    }

    @Test
    fun `PH-4 a new text that failed is retried under its nonce, and once the phone shows it back the thread takes it and its draft`() {
        val started = inbox.threadFor(phone.fingerprint, "Pixel", "+1 (555) 123-4567", "Ann")
        assertEquals(listOf("Ann"), inbox.state.value.conversations.map { it.summary.title })
        inbox.draft(started, "see you", "Ann")
        link.up = false
        inbox.sendText(started, "hi", sim = 1)
        assertEquals(TextStatus.Failed, inbox.state.value.outgoing.getValue("n1").message.status)
        assertEquals(listOf("hi"), inbox.state.value.shown(started, emptyList()).map { it.message.text })
        link.up = true
        now = 2_000L
        inbox.retry("n1")
        assertEquals(TextMessage.Send("n1", "+1 (555) 123-4567", "hi", 1), lastSent())
        assertEquals(TextStatus.Sending, inbox.state.value.outgoing.getValue("n1").message.status)
        fromPhone(TextMessage.Sent("n1", TextStatus.Sent))
        assertEquals(TextStatus.Sent, inbox.state.value.outgoing.getValue("n1").message.status)
        val echo = said("hi", 2_100, fromMe = true)
        fromPhone(MessageMessage.New(chat("sms/7", echo).copy(text = TextThread(listOf("5551234567"))), listOf(echo)))
        assertEquals(listOf("sms/7"), inbox.state.value.conversations.map { it.key.id })
        assertTrue(inbox.state.value.outgoing.isEmpty())
        assertEquals(listOf("hi"), shown("sms/7"))
        assertEquals("see you", inbox.state.value.drafts[key("sms/7")]?.text)
    }

    @Test
    fun `PH-4 drafts are kept per conversation and the phone's copy replaces ours only when newer`() {
        inbox.draft(key("sms/1"), "mine", "Ann")
        inbox.draft(key("sms/2"), "also mine", "Bob")
        fromPhone(TextMessage.Drafts(listOf(TextDraft("sms/1", "Ann", "stale", 500), TextDraft("sms/2", "Bob", "theirs", 1_500))))
        assertEquals(mapOf(key("sms/1") to "mine", key("sms/2") to "theirs"), inbox.state.value.drafts.mapValues { it.value.text })
        inbox.pushDraft(key("sms/1"))
        assertEquals(TextMessage.Draft(TextDraft("sms/1", "Ann", "mine", 1_000)), lastSent())
    }

    @Test
    fun `PH-6 a hidden conversation stays hidden until a newer message, a hidden message leaves the thread, a forgotten one goes`() {
        val first = said("first", 100)
        fromPhone(MessageMessage.Conversations(listOf(chat("a", first), chat("b", said("b", 50)))))
        fromPhone(MessageMessage.Thread("a", listOf(first)))
        val second = said("second", 200)
        fromPhone(MessageMessage.New(chat("a", second), listOf(second)))
        inbox.hide(key("a"))
        val hidden = inbox.state.value
        assertTrue(hidden.isHidden(hidden.conversations.first { it.key == key("a") }))
        assertEquals(0, hidden.unread)
        assertEquals(emptyList(), shown("a"))
        val third = said("third", 300)
        fromPhone(MessageMessage.New(chat("a", third), listOf(third)))
        assertFalse(inbox.state.value.let { s -> s.isHidden(s.conversations.first { it.key == key("a") }) })
        assertEquals(1, inbox.state.value.unread)
        assertEquals(listOf("third"), shown("a"))
        inbox.hide(key("a"), third)
        assertEquals(emptyList(), shown("a"))
        inbox.forget(key("b"))
        assertEquals(MessageMessage.Forget("b"), lastSent())
        assertEquals(listOf("a"), inbox.state.value.conversations.map { it.key.id })
    }
}
