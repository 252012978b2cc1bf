/*
 * Builds fixed UI states for the messages screen: conversation lists, open threads, new-text
 * searches and delete prompts. The first three states share one row list and mark a different row
 * selected, and that row's key matches the open thread's id. The text states all start from the
 * texts state and swap fields with copy. Object properties initialize in the order they are
 * written, so each value must stay declared below the values it reads.
 */
package now.getlinked.messages.ui

import now.getlinked.ui.SampleData

@SampleData
object MessagesSamples {

    /**
     * Shared by the group, anna and noReply states, which copy it with one row selected by list
     * position. Index 0 has key "fc", which is the group state's open id, and index 1 has "ak",
     * which anna and noReply open. Reordering the list would select a row other than the open
     * thread. Every row passes null as the avatar.
     */
    private val rows: List<ConversationRow> = listOf(
        ConversationRow(
            "fc", "Family chat", "com.whatsapp", "WhatsApp", null,
            "Mum: Dinner at 7 on Sunday?", "21:24", unread = true,
        ),
        ConversationRow(
            "ak", "Anna Kowalska", "com.google.android.apps.messaging", "Messages", null,
            "You: On my way, 10 minutes", "20:58",
        ),
        ConversationRow("tb", "Tom Baker", "com.facebook.orca", "Messenger", null, "Sent a photo", "19:12", unread = true),
        ConversationRow("ma", "Marek", "com.google.android.dialer", "Phone", null, "Missed call", "18:55"),
        ConversationRow("js", "Jess", "com.snapchat.android", "Snapchat", null, "Sent a Snap", "18:40"),
        ConversationRow(
            "5x", "Five-a-side", "org.telegram.messenger", "Telegram", null,
            "Marek: Who is in for Thursday?", "Yesterday",
        ),
        ConversationRow(
            "44", "+44 7700 900123", "com.google.android.apps.messaging", "Messages", null,
            "Your code is ready to collect", "Mon",
        ),
        ConversationRow("dr", "Dad", "org.thoughtcrime.securesms", "Signal", null, "Call me when you can", "Sun"),
    )

    /**
     * One filter for each package in the rows above except the dialer package, so the dialer row
     * has no matching filter. The firstRun and text states do not pass this list.
     */
    private val apps: List<MessagingAppFilter> = listOf(
        MessagingAppFilter("com.whatsapp", "WhatsApp"),
        MessagingAppFilter("com.google.android.apps.messaging", "Messages"),
        MessagingAppFilter("com.snapchat.android", "Snapchat"),
        MessagingAppFilter("com.facebook.orca", "Messenger"),
        MessagingAppFilter("org.telegram.messenger", "Telegram"),
        MessagingAppFilter("org.thoughtcrime.securesms", "Signal"),
    )

    /** The WhatsApp group thread selected and open, with a draft reply. */
    val group: MessagesUiState = MessagesUiState(
        conversations = rows.mapIndexed { index, row -> row.copy(selected = index == 0) },
        hasConversations = true,
        apps = apps,
        open = OpenConversation(
            id = "fc",
            title = "Family chat",
            app = "com.whatsapp",
            appName = "WhatsApp",
            deviceName = "Pixel 10 Pro Fold",
            online = true,
            avatar = null,
            canReply = true,
            group = true,
            items = listOf(
                ThreadItem.Day("Today"),
                incoming("1", "Ewa", "Who's bringing dessert on Sunday?", "20:41"),
                ThreadItem.Message("2", "I can do the cheesecake", "20:44", own = true),
                incoming("3", "Mum", "Lovely!", "20:46"),
                incoming("4", "Mum", "Photo", "20:46", false),
                incoming("5", "Piotr", "Can we make it 7 instead of 6? Train gets in late", "21:10"),
                incoming("6", "Mum", "Dinner at 7 on Sunday?", "21:24"),
            ),
            loading = false,
            more = false,
            draft = "Sounds good, see you all at 7",
        ),
    )

    /** An SMS thread with a call in it, selected and open. */
    val anna: MessagesUiState = MessagesUiState(
        conversations = rows.mapIndexed { index, row -> row.copy(selected = index == 1) },
        hasConversations = true,
        apps = apps,
        open = OpenConversation(
            id = "ak",
            title = "Anna Kowalska",
            app = "com.google.android.apps.messaging",
            appName = "Messages",
            deviceName = "Pixel 10 Pro Fold",
            online = true,
            avatar = null,
            canReply = true,
            group = false,
            items = listOf(
                ThreadItem.Day("Today"),
                incoming("1", "Anna Kowalska", "Are you still coming to the cinema?", "20:51"),
                ThreadItem.Call("c1", "Anna Kowalska", "20:52", missed = false),
                incoming("2", "Anna Kowalska", "Film starts at 21:15, I've got the tickets", "20:53"),
                ThreadItem.Message("3", "Sorry, was driving. On my way, 10 minutes", "20:58", own = true),
                incoming("4", "Anna Kowalska", "Great, see you by the entrance", "20:59"),
            ),
            loading = false,
            more = false,
            draft = "",
        ),
    )

    /** The same SMS thread selected, with the detail pane closed and no reply options. */
    val noReply: MessagesUiState = MessagesUiState(
        conversations = rows.mapIndexed { index, row -> row.copy(selected = index == 1) },
        hasConversations = true,
        apps = apps,
        open = OpenConversation(
            id = "ak",
            title = "Anna Kowalska",
            app = "com.google.android.apps.messaging",
            appName = "Messages",
            deviceName = "Pixel 10 Pro Fold",
            online = true,
            avatar = null,
            canReply = true,
            group = false,
            items = listOf(
                ThreadItem.Day("Today"),
                incoming("1", "Anna Kowalska", "Are you still coming to the cinema?", "20:51"),
                incoming("2", "Anna Kowalska", "Film starts at 21:15", "20:52"),
                ThreadItem.Message("3", "On my way, 10 minutes", "20:58", own = true),
            ),
            loading = false,
            more = false,
        ),
    )

    /** Nothing captured yet, with the feature off. */
    val firstRun: MessagesUiState = MessagesUiState(conversations = emptyList(), hasConversations = false)

    /**
     * Package key shared by the text rows and textThread. The rows list above writes the same
     * string literally, so those uses do not follow changes to this constant.
     */
    private const val TEXTS_APP = "com.google.android.apps.messaging"

    /**
     * Passed to TextComposer in textThread both as the first argument and as the first entry of
     * the choice list.
     */
    private val personal = SimChoice(1, "Personal", "O2")
    /**
     * Appears only in the choice list given to TextComposer, so the composer holds two choices and
     * only one of them is the first argument.
     */
    private val work = SimChoice(2, "Work", "Vodafone")

    /**
     * Each row exercises one flag: RCS, draft, waiting on the phone or unread. The last row comes from
     * another app, so the list is not SMS-only. Keys only need to be unique within this list.
     */
    private val textRows: List<ConversationRow> = listOf(
        ConversationRow(
            "ps", "Priya Shah", TEXTS_APP, "Messages", null,
            "You: Running ten minutes late", "21:24", selected = true,
        ),
        ConversationRow(
            "sc", "Sam Carter", TEXTS_APP, "Messages", null,
            "See you on Thursday", "20:58", unread = true, rcs = true,
        ),
        ConversationRow("fc", "Five-a-side", TEXTS_APP, "Messages", null, "Sam Carter: Who is in?", "19:12", draft = true),
        ConversationRow("dd", "Dentist", TEXTS_APP, "Messages", null, "Your appointment is at 09:30", "Mon", waitingOnPhone = true),
        ConversationRow("wa", "Family chat", "com.whatsapp", "WhatsApp", null, "Mum: Dinner at 7 on Sunday?", "Sun"),
    )

    /**
     * Its id "ps" is the key of the first textRows row, which is the one marked selected. Each own
     * message carries a different TextProgress: Delivered, Sent, Failed and Sending. The Failed
     * message also carries a Retry with the same text as the message. The last own message's text
     * appears in the selected row's preview after "You: ". This value is the base that groupTexts
     * and textsOff copy.
     */
    private val textThread: OpenConversation = OpenConversation(
        id = "ps", title = "Priya Shah",
        app = TEXTS_APP, appName = "Messages", deviceName = "Alex's Pixel 9 Pro", online = true, avatar = null,
        canReply = true, group = false, items = listOf(
            ThreadItem.Day("Today"),
            incoming("1", "Priya Shah", "Are you still coming?", "20:51"),
            ThreadItem.Message("2", "Yes, on the train now", "20:52", own = true, status = TextProgress.Delivered),
            ThreadItem.Message("3", "The platform changed, see you outside", "20:54", own = true, status = TextProgress.Sent),
            ThreadItem.Message("4", "Can you get the tickets?", "21:02", own = true, status = TextProgress.Failed,
                retry = Retry("n1", "Can you get the tickets?")),
            ThreadItem.Message("5", "Running ten minutes late", "21:24", own = true, status = TextProgress.Sending),
        ),
        loading = false,
        more = false,
        draft = "Save me a seat",
        texts = TextComposer(personal, listOf(personal, work)),
        isText = true,
        textingApp = "Messages",
        rcs = true,
    )

    /**
     * Base for groupTexts, textsOff and noDrafts, so any field set here also reaches those three
     * states unless their copy replaces it. It passes no apps list, unlike the first three states.
     */
    val texts: MessagesUiState = MessagesUiState(
        conversations = textRows, hasConversations = true, open = textThread,
        textsFrom = "Alex's Pixel 9 Pro", canNewText = true,
    )

    /**
     * Only the conversation changes. Rows, device name and the new-text flag come from the
     * texts sample. Removing the composer drops the SIM choice.
     */
    val groupTexts: MessagesUiState = texts.copy(
        open = textThread.copy(
            title = "Five-a-side", group = true, draft = "", texts = null,
        ),
    )

    /**
     * The same thread as the texts sample, but no phone can start a new text, so the composer is
     * removed as well.
     */
    val textsOff: MessagesUiState = texts.copy(
        open = textThread.copy(draft = "", texts = null),
        canNewText = false,
    )

    /**
     * Keeps the open thread, device name and new-text flag from texts and replaces only the rows
     * and the filter. hasConversations stays true, so unlike firstRun the list is empty while the
     * flag still reports conversations.
     */
    val noDrafts: MessagesUiState = texts.copy(conversations = emptyList(), filter = MessagesFilter.Drafts)

    /**
     * Both recipients' names start with the search text "Sa". Each recipient has its own number
     * and label, so a list of several matches can be checked. No typed recipient is set.
     */
    val newText: NewTextUiState = NewTextUiState(
        search = "Sa", recipients = listOf(
            TextRecipient("Sam Carter", "+447700900123", "Mobile"),
            TextRecipient("Sandra Lee", "+447700900456", "Work"),
        ),
    )

    /**
     * Name and number of the typed recipient are both the search string, and no label argument is
     * passed. No recipients list is set, so only the typed entry is filled.
     */
    val newTextNumber: NewTextUiState = NewTextUiState(
        search = "07700 900789",
        typed = TextRecipient("07700 900789", "07700 900789"),
    )

    /**
     * Sets neither recipients nor a typed recipient, which leaves the search text with no result
     * of either kind.
     */
    val newTextNoMatch: NewTextUiState = NewTextUiState(search = "Zed")

    /**
     * One prompt per MessageTarget variant. This one deletes the whole conversation, not a single
     * message.
     */
    val deleteConversation: DeletePrompt = DeletePrompt(
        target = MessageTarget.Conversation("ps"), title = "Priya Shah",
        app = "Messages", message = false,
    )

    /**
     * Targets key "2", which in textThread is the own message marked Delivered. It is the only
     * prompt with message = true; deleteConversation passes false with a Conversation target for
     * the same title and app.
     */
    val deleteMessage: DeletePrompt = DeletePrompt(
        target = MessageTarget.Message("2"), title = "Priya Shah",
        app = "Messages", message = true,
    )

    /**
     * Builds a message that is not the user's own and always records the sender, even when
     * showSender is false. The group sample passes false for item "4", which follows item "3" from
     * the same sender at the same time.
     */
    private fun incoming(key: String, sender: String, text: String, time: String, showSender: Boolean = true) =
        ThreadItem.Message(key = key, text = text, time = time, own = false, sender = sender, showSender = showSender)
}
