package now.getlinked.mac.share.adapters

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.ports.Pasteboard
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.notifications.ports.AppNotice
import now.getlinked.mac.notifications.ports.NoticeResponse
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.share.application.ShareSender
import now.getlinked.share.domain.AskingShare
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareEvents
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.mac_share_file_gone
import now.getlinked.ui.resources.mac_share_files
import now.getlinked.ui.resources.mac_share_receive_failed
import now.getlinked.ui.resources.mac_share_received_file
import now.getlinked.ui.resources.mac_share_receiving
import now.getlinked.ui.resources.relay_off_hint
import now.getlinked.ui.resources.relay_turn_on
import now.getlinked.ui.resources.share_ask_accept
import now.getlinked.ui.resources.share_ask_always
import now.getlinked.ui.resources.share_ask_decline
import now.getlinked.ui.resources.share_ask_title
import now.getlinked.ui.resources.share_copy
import now.getlinked.ui.resources.share_failed
import now.getlinked.ui.resources.share_failed_declined
import now.getlinked.ui.resources.share_failed_off
import now.getlinked.ui.resources.share_failed_space
import now.getlinked.ui.resources.share_failed_timeout
import now.getlinked.ui.resources.share_open
import now.getlinked.ui.resources.share_received_files
import now.getlinked.ui.resources.share_received_link
import now.getlinked.ui.resources.share_received_text
import now.getlinked.ui.resources.share_sent
import now.getlinked.ui.resources.share_show_in_finder
import now.getlinked.ui.resources.share_waiting
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/**
 * Posts system notifications for shares and handles the buttons pressed on them.
 * Text and URLs get a copy button, saved files reveal in Finder.
 */
class MacShareNotifications(
    private val center: NotificationCenter,
    private val pasteboard: Pasteboard,
    private val launcher: Launcher,
    private val texts: Texts,
    private val nameOf: (LinkPeer) -> String = { it.name },
    private val background: (() -> Unit) -> Unit = { it() },
    private val relayOff: () -> Boolean = { false },
    private val turnOnRelay: () -> Unit = {},
    private val exists: (String) -> Boolean = { File(it).isFile },
    /** Puts up the incoming-file bubble with the given text. */
    private val bubble: (String) -> Unit = {},
) : ShareEvents
{
    /** The notification strings; [resourceTexts] builds them from the app's resources. */
    class Texts(
        val receivedText: (from: String) -> String,
        val receivedLink: (from: String) -> String,
        val receivedFile: (from: String) -> String,
        val receivedFiles: (count: Int, from: String) -> String,
        val receiveFailed: (from: String) -> String,
        val receiving: (what: String, from: String) -> String,
        val files: (count: Int) -> String,
        val sent: (to: String) -> String,
        val sendFailed: (reason: String, to: String) -> String,
        val copy: () -> String,
        val open: () -> String,
        val showInFinder: () -> String,
        val fileGone: (name: String) -> String,
        /** The device couldn't be reached, and the relay is off - and the one action offered. */
        val sendFailedRelayOff: (to: String) -> String,
        val turnOnRelay: () -> String,
        val askTitle: (from: String, what: String) -> String,
        val accept: () -> String,
        val decline: () -> String,
        val alwaysAccept: (from: String) -> String,
        val waiting: (to: String) -> String,
        val cancel: () -> String,
    )

    /** Fires when an ask notice's button is pressed. */
    @Volatile
    var onAsk: ((action: String, nonce: Long) -> Unit)? = null

    /** Fires when a sending notice's cancel button is pressed - the send's id. */
    @Volatile
    var onCancelSend: ((id: Int) -> Unit)? = null

    /** The asks currently up, so one that left without an answer leaves the center too. */
    private var asked = setOf<String>()

    // Counts the ids of notices that aren't tied to a transfer. It is atomic because posts can
    // come from more than one thread.
    private val ids = AtomicInteger()

    init
    {
        // Responses are handed to background before any clipboard, launcher or notice work runs.
        // The default runs them inline on whichever thread delivered the response.
        center.onNotice = { response -> background { respond(response) } }
    }

    override fun receivedText(from: LinkPeer, text: String)
    {
        // The body is cut to MAX_BODY, while data keeps the whole text for the copy button.
        center.post(AppNotice(
            identifier = nextId(),
            title = texts.receivedText(nameOf(from)),
            body = text.take(MAX_BODY),
            buttons = listOf(AppNotice.Button(COPY, texts.copy())),
            data = mapOf(KIND to TEXT, VALUE to text),
        ))
    }

    override fun receivedUrl(from: LinkPeer, url: String)
    {
        // OPEN is listed first, ahead of COPY.
        center.post(AppNotice(
            identifier = nextId(),
            title = texts.receivedLink(nameOf(from)),
            body = url.take(MAX_BODY),
            buttons = listOf(
                AppNotice.Button(OPEN, texts.open()),
                AppNotice.Button(COPY, texts.copy()),
            ),
            data = mapOf(KIND to URL, VALUE to url),
        ))
    }

    /** Announces an incoming transfer, before any bytes have arrived. */
    override fun receiving(from: LinkPeer, id: Int, names: List<String>, totalBytes: Long, receivedBytes: Long)
    {
        // Only the first progress call posts, and only when there is something named.
        if (receivedBytes > 0 || names.isEmpty()) return
        // The id is shared with receivedFiles and failed, so the final notice takes this one's
        // place.
        center.post(AppNotice(
            identifier = incoming(from, id),
            title = texts.receiving(names.singleOrNull() ?: texts.files(names.size), nameOf(from)),
            body = names.joinToString(", ").take(MAX_BODY),
        ))
    }

    override fun receivedFiles(from: LinkPeer, id: Int, files: List<SavedFile>)
    {
        // Nothing saved, nothing to tell of.
        if (files.isEmpty()) return
        // The peer's name is looked up once and used in the title.
        val who = nameOf(from)
        val title = if (files.size == 1) texts.receivedFile(who) else texts.receivedFiles(files.size, who)
        // The bubble tells of the files at once, the notice keeps them.
        bubble(title)
        center.post(AppNotice(
            // The id the receive's progress was posted under, so this notice replaces that one.
            identifier = incoming(from, id),
            title = title,
            body = files.joinToString(", ") { it.name }.take(MAX_BODY),
            buttons = listOf(AppNotice.Button(SHOW, texts.showInFinder())),
            data = mapOf(KIND to FILES, VALUE to files.joinToString("\n") { it.location }),
        ))
    }

    /** Cancelled receives go unsaid. */
    override fun failed(from: LinkPeer, id: Int, reason: String)
    {
        // Receive failures with any other reason are posted.
        if (reason == "cancelled") return
        // The same id as whatever told how it was going, so what happened replaces it.
        center.post(AppNotice(identifier = incoming(from, id), title = texts.receiveFailed(nameOf(from)), body = ""))
    }

    /** Posts a notice for each new offer and removes the ones no longer pending. */
    @Synchronized
    fun asking(offers: List<AskingShare>)
    {
        // Offers are keyed by their notice id, so two offers with the same nonce collapse to one,
        // and the last one wins.
        val up = offers.associateBy { askId(it.nonce) }
        // Offers that are gone have nothing left to answer.
        val left = asked - up.keys
        // Notices for offers that are no longer listed are taken down before new ones go up, so an
        // offer that ended without an answer doesn't stay clickable.
        if (left.isNotEmpty()) center.remove(left.toList())
        for ((id, offer) in up)
        {
            // A notice already up is not posted again, so calling this again with the same offers
            // posts nothing new.
            if (id in asked) continue

            // Names the single file or quoted text; otherwise the plain file count.
            val one = offer.files.singleOrNull()?.name ?: offer.texts.singleOrNull()?.takeIf { offer.files.isEmpty() }?.quoted()
            // Used when there is neither a single file nor a lone text.
            val sends = one ?: texts.files(offer.files.size)
            // The nonce goes into data so a press can be mapped back to its offer.
            center.post(AppNotice(
                identifier = id,
                title = texts.askTitle(offer.name, sends),
                body = (offer.files.map { it.name } + offer.texts).joinToString(", ").take(MAX_BODY),
                buttons = listOf(
                    AppNotice.Button(ACCEPT, texts.accept()),
                    AppNotice.Button(DECLINE, texts.decline()),
                    AppNotice.Button(ALWAYS, texts.alwaysAccept(offer.name)),
                ),
                data = mapOf(KIND to ASK, VALUE to "${offer.nonce}"),
            ))
        }
        // The whole set is replaced, and @Synchronized keeps two concurrent calls from mixing
        // their sets.
        asked = up.keys
    }

    /** Shows a pending send with a cancel button, until [sent] replaces it. */
    fun waiting(to: String, id: Int) = center.post(AppNotice(
        identifier = outgoing(id),
        title = texts.waiting(to),
        body = "",
        buttons = listOf(AppNotice.Button(CANCEL, texts.cancel())),
        data = mapOf(KIND to SEND, VALUE to "$id"),
    ))

    /** Called when a send has ended, and says how. */
    fun sent(to: String, end: ShareSender.Progress, id: Int? = null)
    {
        // A send without an id gets a notice of its own.
        val notice = if (id != null) outgoing(id) else nextId()
        // Progress states other than Done and Failed post nothing.
        when (end)
        {
            // Posted under the waiting notice's id when there is one, so it replaces the cancel
            // button.
            ShareSender.Progress.Done -> center.post(AppNotice(notice, texts.sent(to), ""))

            is ShareSender.Progress.Failed -> when
            {
                // A cancelled send only clears its waiting notice.
                end.reason == "cancelled" -> if (id != null) center.remove(listOf(notice))

                // Unreachable with the relay off: offer turning the relay on.
                end.reason == "unreachable" && relayOff() -> center.post(AppNotice(
                    notice,
                    texts.sendFailedRelayOff(to),
                    "",
                    buttons = listOf(AppNotice.Button(RELAY, texts.turnOnRelay())),
                    data = mapOf(KIND to RELAY, VALUE to to),
                ))

                else -> center.post(AppNotice(notice, texts.sendFailed(end.reason, to), ""))
            }

            else -> {}
        }
    }

    private fun respond(response: NoticeResponse)
    {
        // Notices posted without a value, such as the receiving, sent and failed ones, are ignored
        // here.
        val value = response.data[VALUE] ?: return
        // A click on the notice itself counts as its main action.
        val press = response.action == "click"
        when (response.data[KIND])
        {
            // The full text is copied from data, not the body, which was cut to MAX_BODY.
            TEXT -> if (press || response.action == COPY) pasteboard.write(Clip.Text(value))

            URL -> when
            {
                // Copying is allowed for any URL. Opening it also requires isShareableUrl to pass.
                response.action == COPY -> pasteboard.write(Clip.Text(value))
                // Only shareable URLs are opened, and only when asked.
                (press || response.action == OPEN) && ShareMessages.isShareableUrl(value) -> launcher.open(value)
            }

            // One path per line, so a name containing a comma stays whole.
            // The button reveals; clicking the notice opens the files.
            FILES -> value.split("\n").filter(String::isNotEmpty).let { paths ->
                if (press) openFiles(response.identifier, paths) else if (response.action == SHOW) launcher.reveal(paths.filter(exists))
            }

            // Both the kind and the button are RELAY, so only the button turns the relay on, and a
            // plain click does not.
            RELAY -> if (response.action == RELAY) turnOnRelay()

            // The value is the nonce the offer was asked under.
            ASK -> value.toLongOrNull()?.let { nonce ->
                if (response.action in setOf(ACCEPT, DECLINE, ALWAYS)) onAsk?.invoke(response.action, nonce)
            }

            // A value that isn't an int is ignored, and so is a press while no listener is set.
            SEND -> if (response.action == CANCEL) value.toIntOrNull()?.let { onCancelSend?.invoke(it) }
        }
    }

    /**
     * Opens every file that still exists. Documents open where they belong; runnable ones are
     * revealed instead, to be opened on purpose. If none exists any more, says so.
     */
    private fun openFiles(notice: String, paths: List<String>)
    {
        // Files moved or deleted since they were saved are skipped.
        val here = paths.filter(exists)
        if (here.isEmpty())
        {
            // When none is left, only the first name is given, and the notice replaces the one
            // that was clicked.
            paths.firstOrNull()?.let { first ->
                center.post(AppNotice(notice, texts.fileGone(File(first).name), ""))
            }
            return
        }
        // The extension is compared lowercased, and a name without a dot gives "". For example,
        // "Setup.PKG" gives "pkg" and is revealed, while "notes" gives "" and is opened.
        val (runnable, ordinary) = here.partition { it.substringAfterLast('.', "").lowercase() in RUNNABLE }
        // Ordinary files are opened one at a time. Runnable ones are revealed together in a single
        // call.
        ordinary.forEach(launcher::open)
        if (runnable.isNotEmpty()) launcher.reveal(runnable)
    }

    /** The first line of the text, cut to [QUOTED] characters. */
    private fun String.quoted(): String
    {
        // An empty string still yields one empty line, so first() doesn't throw. A 100-character
        // first line becomes 80 characters plus an ellipsis.
        val head = lineSequence().first()
        return if (head.length > QUOTED) head.take(QUOTED) + "\u2026" else head
    }

    /** An ask notice is identified by the offer's nonce. */
    private fun askId(nonce: Long): String = "share-ask-$nonce"

    /** Receive notices are keyed by the peer's fingerprint and the transfer id. */
    private fun incoming(from: LinkPeer, id: Int): String = "share-in-${from.fingerprint}-$id"

    // The counter starts over in each process, so the pid keeps ids from separate processes apart.
    private fun outgoing(id: Int): String = "share-out-${ProcessHandle.current().pid()}-$id"

    // Each call gives a fresh id, so these notices never replace one another.
    private fun nextId(): String = "share-${ProcessHandle.current().pid()}-${ids.incrementAndGet()}"

    companion object
    {
        /** Action ids of the notice buttons. */
        const val COPY = "copy"
        // These ids are compared with the pressed action in respond, so a rename must happen in
        // both places.
        const val OPEN = "open"
        const val SHOW = "show"
        const val ACCEPT = "accept"
        const val DECLINE = "decline"
        const val ALWAYS = "always"
        const val CANCEL = "cancel"
        const val RELAY = "relay"

        // Keys into the notice's data. respond reads them back to decide what a press does.
        private const val KIND = "kind"
        private const val VALUE = "value"

        // Values of KIND. Each one selects a branch in respond.
        private const val TEXT = "text"
        private const val URL = "url"
        private const val FILES = "files"

        // ASK stores the offer's nonce as the value. SEND stores the send's id.
        private const val ASK = "ask"
        private const val SEND = "send"

        /** Extensions of files that are revealed rather than opened. */
        private val RUNNABLE = setOf("app", "pkg", "mpkg", "command", "sh", "zsh", "bash", "tool", "terminal", "workflow", "scpt", "applescript", "jar", "dmg")

        /** Longest body a notice gets. */
        private const val MAX_BODY = 1_000

        /** Longest quoted first line in an ask's title. */
        private const val QUOTED = 80

        /** Texts from the app's string resources; each call blocks while the string loads. */
        fun resourceTexts(): Texts = Texts(
            receivedText = { text(Res.string.share_received_text, it) },
            receivedLink = { text(Res.string.share_received_link, it) },
            receivedFile = { text(Res.string.mac_share_received_file, it) },
            receivedFiles = { count, who -> text(Res.string.share_received_files, count, who) },
            receiveFailed = { text(Res.string.mac_share_receive_failed, it) },
            receiving = { what, who -> text(Res.string.mac_share_receiving, what, who) },
            files = { text(Res.string.mac_share_files, it) },
            sent = { to -> text(Res.string.share_sent, to) },
            sendFailed = { reason, to -> when (reason)
            {
                "timeout" -> text(Res.string.share_failed_timeout, to)
                "off" -> text(Res.string.share_failed_off, to)
                "space" -> text(Res.string.share_failed_space, to)
                "declined" -> text(Res.string.share_failed_declined, to)
                else -> text(Res.string.share_failed, to)
            } },
            copy = { text(Res.string.share_copy) },
            open = { text(Res.string.share_open) },
            showInFinder = { text(Res.string.share_show_in_finder) },
            fileGone = { text(Res.string.mac_share_file_gone, it) },
            sendFailedRelayOff = { text(Res.string.relay_off_hint, it) },
            turnOnRelay = { text(Res.string.relay_turn_on) },
            askTitle = { from, what -> text(Res.string.share_ask_title, from, what) },
            accept = { text(Res.string.share_ask_accept) },
            decline = { text(Res.string.share_ask_decline) },
            alwaysAccept = { text(Res.string.share_ask_always, it) },
            waiting = { text(Res.string.share_waiting, it) },
            cancel = { text(Res.string.action_cancel) },
        )

        // runBlocking blocks the calling thread until the resource has loaded.
        private fun text(resource: StringResource, vararg args: Any): String
            = runBlocking { getString(resource, *args) }
    }
}
