package now.getlinked.calls.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object CallBookMessages : MessageCodec<CallBookMessage> {

    const val FEATURE = "call-history"

    const val SYNC = "call.sync"
    const val RECENTS = "call.recents"
    const val CONTACTS = "call.contacts"
    const val DIAL = "call.dial"
    const val DIALED = "call.dialed"

    const val MAX_RECENTS = 200

    const val NO_PERMISSION = "no-permission"
    const val FAILED = "failed"

    override val types: List<String> = listOf(SYNC, RECENTS, CONTACTS, DIAL, DIALED)

    /** Encoded-size budget for one [CallBookMessage.Contacts] part. */
    private const val PART_BUDGET = 1_044_479

    override fun encode(message: CallBookMessage): ControlMessage = when (message) {
        CallBookMessage.Sync -> ControlMessage(SYNC)
        is CallBookMessage.Recents -> ControlMessage(RECENTS, linkJson.encodeToJsonElement(CallBookMessage.Recents.serializer(), message).jsonObject)
        is CallBookMessage.Contacts -> ControlMessage(CONTACTS, linkJson.encodeToJsonElement(CallBookMessage.Contacts.serializer(), message).jsonObject)
        is CallBookMessage.Dial -> ControlMessage(DIAL, linkJson.encodeToJsonElement(CallBookMessage.Dial.serializer(), message).jsonObject)
        is CallBookMessage.Dialed -> ControlMessage(DIALED, linkJson.encodeToJsonElement(CallBookMessage.Dialed.serializer(), message).jsonObject)
    }

    /**
     * A malformed body yields null instead of throwing, the same as an unknown type.
     */
    override fun decode(message: ControlMessage): CallBookMessage? = when (message.type) {
        SYNC -> CallBookMessage.Sync
        RECENTS -> runCatching { linkJson.decodeFromJsonElement(CallBookMessage.Recents.serializer(), message.body) }.getOrNull()
        CONTACTS -> runCatching { linkJson.decodeFromJsonElement(CallBookMessage.Contacts.serializer(), message.body) }.getOrNull()
        DIAL -> runCatching { linkJson.decodeFromJsonElement(CallBookMessage.Dial.serializer(), message.body) }.getOrNull()
        DIALED -> runCatching { linkJson.decodeFromJsonElement(CallBookMessage.Dialed.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** @return the first [MAX_RECENTS] calls, fitted under the message cap. */
    fun recents(calls: List<RecentCall>): CallBookMessage.Recents =
        fit(calls.take(MAX_RECENTS)) { CallBookMessage.Recents(it) }

    /**
     * Chunks [contacts] into parts whose encoded size stays within [PART_BUDGET]. A contact that is
     * bigger than the whole budget on its own is sent without its avatar.
     */
    fun contacts(contacts: List<Contact>): List<CallBookMessage.Contacts> {
        val parts = mutableListOf<MutableList<Contact>>()
        var current = mutableListOf<Contact>()
        var currentSize = 0
        for (contact in contacts) {
            // The avatar is dropped only when the contact alone exceeds the budget. The size is
            // then measured on what is actually sent.
            val kept = if (contact.size() > PART_BUDGET) contact.copy(photo = null) else contact
            val size = kept.size()
            // The isNotEmpty check means no part is ever empty, so an oversized contact goes into
            // a part of its own.
            if (currentSize + size > PART_BUDGET && current.isNotEmpty()) {
                parts += current
                current = mutableListOf()
                currentSize = 0
            }
            current += kept
            currentSize += size
        }
        // always at least one part, even for an empty list
        parts += current
        // The first part has first set and the final part has last set. A single part carries both
        // flags.
        return parts.mapIndexed { index, part ->
            CallBookMessage.Contacts(part, first = index == 0, last = index == parts.lastIndex)
        }
    }

    /**
     * Each contact is measured as a one-contact message, so its size includes the message wrapper.
     * Summing these sizes over-counts a shared part.
     */
    private fun Contact.size(): Int =
        encode(CallBookMessage.Contacts(listOf(this))).encode().size

    /** Drops items from the end until the encoded message fits the link's message cap. */
    private fun <T, M : CallBookMessage> fit(items: List<T>, make: (List<T>) -> M): M {
        var kept = items
        while (true) {
            val message = make(kept)
            // The empty check ends the loop even if an empty message still exceeds the cap.
            if (encode(message).encode().size <= 1_048_575 || kept.isEmpty()) return message
            // Each pass drops a quarter of the items, at least one. For example, 200 becomes 150,
            // then 113.
            kept = kept.dropLast(maxOf(1, kept.size / 4))
        }
    }
}
