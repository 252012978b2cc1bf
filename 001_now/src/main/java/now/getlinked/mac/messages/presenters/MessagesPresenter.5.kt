package now.getlinked.mac.messages.presenters

import androidx.compose.ui.graphics.ImageBitmap
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.messages.application.CallRecord
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.application.MessageInbox.DeviceConversation
import now.getlinked.messages.application.MessageInbox.Key
import now.getlinked.messages.application.MessageInbox.ReplyState
import now.getlinked.messages.application.MessageInbox.State
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.domain.TextMerge
import now.getlinked.messages.ui.ConversationRow
import now.getlinked.messages.ui.OpenConversation
import now.getlinked.messages.ui.ReplyStatus
import now.getlinked.messages.ui.SimChoice
import now.getlinked.messages.ui.TextComposer
import now.getlinked.notifications.ports.AppIcons

/** The desktop Messages screen: render texts + calls from linked devices. */
class MessagesPresenter(
    private val appIcons: AppIcons,
) {
    private fun entry(
        conversation: DeviceConversation,
        linked: List<DeviceConversation>,
        calls: List<CallRecord>,
        inbox: State,
    ): Entry {
        val summary = conversation.summary
        val phone = inbox.texts[conversation.key.peer]
        val reading = phone?.reading ?: false
        val replier = linked.firstOrNull { it.summary.canReply }
        val ahead = linked.any { TextMerge.ahead(summary.last, it.summary.last) }
        // Replies go through a linked conversation when one can reply and this one either cannot
        // reply or has a linked message newer than its own.
        val viaNotification =
            replier != null && (ahead || !summary.canReply)
        // The shown summary takes the newest last message across this and the linked
        // conversations, and falls back to a linked avatar when this one has none.
        val selected = summary.copy(
            last = (listOfNotNull(summary.last) + linked.mapNotNull { it.summary.last })
                .maxByOrNull { it.time },
            canReply = summary.canReply || replier != null,
            avatar = summary.avatar
                ?: linked.firstNotNullOfOrNull { it.summary.avatar },
        )
        val primary = conversation.copy(summary = selected)
        return Entry(
            conversation = primary,
            control = false,
            unread = inbox.isUnread(conversation) ||
                linked.any { inbox.isUnread(it) },
            calls = calls,
            linked = linked,
            callsOnly = reading &&
                ((summary.textingApp && summary.text == null) ||
                    (ahead && viaNotification)),
            replyVia = replier?.key?.takeIf { viaNotification },
            waitingOnPhone = inbox.toFinish[conversation.key.peer]
                ?.any { it.conversation == conversation.key.id } == true,
        )
    }

    /** One row of the conversation list. */
    internal fun row(
        entry: Entry,
        selected: Boolean,
        now: Long,
        sources: Sources,
    ): ConversationRow {
        val summary = entry.summary
        // A call becomes the preview only if it is at least as recent as the last message. With no
        // last message, any call with a non-negative time qualifies.
        val call = entry.lastCall?.takeIf { it.time >= (summary.last?.time ?: 0L) }
        return ConversationRow(
            id = idOf(entry.key),
            title = summary.title,
            app = summary.app,
            appName = summary.appName,
            avatar = picture(summary.avatar),
            preview = call?.let { callSnippet(it) }
                ?: summary.last?.let { snippet(it, summary.group) }
                ?: "",
            timeLabel = entry.time.takeIf { it > 0L }?.let { listTime(it, now) } ?: "",
            unread = unread(entry),
            rcs = entry.rcs,
            selected = selected,
            sourceIcon = appIcon(summary.app, summary.appName),
            draft = hasDraft(entry, sources.inbox),
            waitingOnPhone = entry.waitingOnPhone,
            canDelete = canDelete(entry),
        )
    }

    /**
     * Deletion needs a text conversation that already exists on the phone, a device that is
     * online, and no change still pending there.
     */
    private fun canDelete(entry: Entry): Boolean =
        entry.summary.text != null && !Conversation.isNewText(entry.key.id) &&
            entry.conversation.online && !entry.waitingOnPhone

    private fun appIcon(app: String?, appName: String?): ImageBitmap? =
        AppIconBitmaps.shared[appIcons.icon(app, appName)]
    private fun conversation(entry: Entry, sources: Sources): OpenConversation {
        val summary = entry.summary
        val key = entry.key
        val thread = sources.inbox.threads[key]
        // If the inbox shows nothing yet, the summary's last message is used as a one-item list,
        // but only if the inbox would show it.
        val messages = sources.inbox.shown(key, entry.linked.map { it.key })
            .ifEmpty {
                listOfNotNull(summary.last)
                    .filter { sources.inbox.shows(key, it) }
                    .map { MessageInbox.ShownMessage(it) }
            }
        // Reply status is read under the conversation the reply was sent through, which is the
        // linked one when replyVia is set.
        val reply = sources.inbox.replies[entry.replyVia ?: key]
        return OpenConversation(
            id = idOf(key),
            title = summary.title,
            app = summary.app,
            appName = summary.appName,
            deviceName = sources.settings.deviceNames[key.peer.value]
                ?: entry.conversation.deviceName,
            online = entry.conversation.online,
            avatar = picture(summary.avatar),
            group = summary.group,
            messages = items(
                messages, entry.calls, summary.group, thread?.avatars.orEmpty(),
                canDelete(entry), sources.inbox.photos,
            ),
            loading = !entry.callsOnly && (thread?.loading ?: true),
            more = !entry.callsOnly &&
                (thread?.more ?: (summary.count > messages.size)),
            canReply = summary.canReply,
            draft = sources.inbox.drafts[key]?.text ?: "",
            status = when (reply) {
                ReplyState.Sending -> ReplyStatus.Sending
                is ReplyState.Failed -> ReplyStatus.Failed(
                    offline = reply.reason == "offline",
                    unanswered = reply.reason == "no-reply-action",
                )

                ReplyState.Sent, null -> null
            },
            sourceIcon = appIcon(summary.app, summary.appName),
            sourceIconImportant = false,
            callsOnly = entry.callsOnly,
            composer = if (summary.text == null || entry.replyVia != null || summary.group)
                null else TextComposer(
                    sim = simOf(entry, sources),
                    sims = sources.inbox.texts[key.peer]
                        ?.sims
                        ?.map { SimChoice(it.id, it.label, it.carrier) }
                        .orEmpty(),
                ),
            rcs = entry.rcs,
            supportsTextSending = summary.text != null,
            supportsPhoneDeletion = canDelete(entry),
            phoneApp = sources.inbox.texts[key.peer]?.appName,
        )
    }

    /**
     * Gives each message a stable list key even when several messages share time, direction,
     * sender and text. The first copy gets "basis|1" and an identical second copy gets "basis|2",
     * so duplicates never collide.
     */
    private fun keyed(messages: List<MessageInbox.ShownMessage>): List<Pair<String, MessageInbox.ShownMessage>> {
        val seen = LinkedHashMap<String, Int>()
        return messages.map { shown ->
            val message = shown.message
            val basis = "${message.time}|${message.fromMe}|${message.sender}|${message.text.hashCode()}"
            val sequence = seen.merge(basis, 1, Int::plus)
            "$basis|$sequence" to shown
        }
    }

    companion object {
        fun idOf(key: Key) = "${key.peer.value}:${key.id}"

        /**
         * Reverses idOf. It returns null when there is no ':' or the peer part is empty. Only the
         * first ':' splits, so "abc:x:y" gives peer "abc" and id "x:y".
         */
        fun keyOf(id: String): Key? {
            val peer = id.substringBefore(':', "").takeIf { it.isNotEmpty() } ?: return null
            return Key(Fingerprint(peer), id.substringAfter(':'))
        }

    }
}
