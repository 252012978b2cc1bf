package now.getlinked.mac.messages.presenters

import androidx.compose.runtime.internal.StabilityInferred
import now.getlinked.link.domain.Fingerprint
import now.getlinked.messages.application.CallRecord
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.TextMerge

@StabilityInferred(parameters = 0)
class MessagesPresenter(
    private val connected: () -> Set<Fingerprint>,
) {

    private fun entries(inbox: MessageInbox.State, callRecords: List<CallRecord>): List<Entry> {
        // Each call belongs to the one-to-one conversation on the same device whose
        // title matches the caller. A call with no such thread gets its own entry.
        val callsByThread = mutableMapOf<MessageInbox.Key, MutableList<CallRecord>>()
        val callEntries = mutableMapOf<MessageInbox.Key, MutableList<CallRecord>>()
        callRecords.forEach { record ->
            val caller = record.caller?.trim()?.takeIf { it.isNotEmpty() }
            val thread =
                caller?.let { name ->
                    inbox.conversations.firstOrNull {
                        it.key.peer == record.peer &&
                            !it.summary.group &&
                            it.summary.title.equals(name, ignoreCase = true)
                    }
                }
            if (thread != null) {
                callsByThread.getOrPut(thread.key) { mutableListOf() }.add(record)
            } else {
                // Calls from the same caller, or with no caller from the same app, share one entry
                // per device.
                val key = MessageInbox.Key(record.peer, "calls:${caller ?: record.appName}")
                callEntries.getOrPut(key) { mutableListOf() }.add(record)
            }
        }
        val online = connected()
        // With several threads per device, the last one's device name wins, and hidden threads
        // count too.
        val phoneNames = inbox.conversations.associate { it.key.peer to it.deviceName }
        // Hidden threads never appear in the list and take no part in the merge.
        val inboxConversations = inbox.conversations.filterNot(inbox::isHidden)
        // Group the threads of one device that TextMerge links to a common thread.
        val linked =
            inboxConversations
                .groupBy { it.key.peer }
                .flatMap { (peer, device) ->
                    TextMerge.links(device.map { it.summary }).map { (right, left) ->
                        MessageInbox.Key(peer, left) to device.first { it.key.id == right }
                    }
                }.groupBy({ it.first }, { it.second })

        // Threads linked under another thread appear only inside that thread's entry, so they are
        // left out of the top level.
        val linkedKeys = linked.values.flatten().map { it.key }.toSet()
        val messageEntries =
            inboxConversations
                .filter { it.key !in linkedKeys }
                .map { entry(it, linked[it.key].orEmpty(), callsByThread[it.key].orEmpty(), inbox) }

        val pureCallEntries =
            callEntries.map { (key, records) ->
                val first = records.first()
                // The title keeps the untrimmed caller text of the first record.
                val title = first.caller ?: first.appName
                Entry(
                    conversation =
                        MessageInbox.DeviceConversation(
                            key = key,
                            deviceName = phoneNames[key.peer].orEmpty(),
                            summary = ConversationSummary(key.id, first.app, first.appName, title),
                            connected = key.peer in online,
                        ),
                    calls = records,
                    callOnly = true,
                )
            }

        return (messageEntries + pureCallEntries).sortedByDescending { it.lastActivity }
    }
}
