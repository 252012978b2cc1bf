package now.getlinked.browsefiles.application

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import now.getlinked.browsefiles.domain.BrowseMessage
import now.getlinked.browsefiles.domain.BrowseMessages
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.ports.BrowseShares
import now.getlinked.browsefiles.ports.BrowseStorage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.share.application.ShareSender

/**
 * The device a connected peer may browse. Folder listings are read from
 * [BrowseStorage]; downloads are packed there and the packed files are sent
 * through [BrowseShares].
 */
class BrowseHost(
    private val link: LinkChannel,
    private val storage: BrowseStorage,
    private val shares: BrowseShares,
    /** Whether the user has switched browsing on. */
    private val enabled: StateFlow<Boolean>,
    /**
     * Whether the user's plan includes browsing. This is called on every
     * check rather than read once, so a change applies to peers that are
     * already connected.
     */
    private val allowed: () -> Boolean,
    /**
     * Emits when the plan changes, so the offer is re-checked right away.
     * The value itself is never read here: [allowed] is.
     */
    private val plan: Flow<Any>,
    private val scope: CoroutineScope,
    private val io: CoroutineContext,
    /**
     * Called when a peer asks to browse while it is off. Rate limited here,
     * at most once per [ASK_EVERY_MS] for each peer.
     */
    private val ask: (LinkPeer) -> Unit = {},
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
) {
    internal class Download(val peer: Fingerprint, val id: Int) {
        var job: Job? = null

        /**
         * Set on the caller's thread and polled by the pack callback on the io context.
         */
        @Volatile
        var cancelled = false

        /** The share carrying the archive, so cancelling really stops it. */
        var share: Int? = null
    }

    internal val downloads = mutableMapOf<Fingerprint, Download>()

    /** When each peer was last passed on to [ask], to rate-limit it. */
    private val asked = mutableMapOf<Fingerprint, Long>()

    private val link_ = listOf(
        link.handle(BrowseMessages) { peer, what -> wire(peer, what) },
    )

    private val sessions = link.observeSessions(
        object : SessionListener {
            override fun opened(peer: LinkPeer) {
                // Shared peers are never told the offer.
                if (!peer.isShared) tell(peer.fingerprint)
            }

            override fun closed(peer: LinkPeer) {
                // The peer is gone, so its download is stopped without sending a refusal.
                downloads.remove(peer.fingerprint)?.let { stop(it) }
            }
        },
    )

    /**
     * When either of these changes, the offer changes: every connected peer
     * is told again, and if serving is no longer allowed, running downloads
     * are stopped.
     */
    private val watch = scope.launch {
        // drop(1) skips the value a StateFlow hands to every new collector, so starting up does
        // not resend the offer to peers that were told when they connected.
        merge(enabled.drop(1), plan).collect {
            link.connected.value.filter { !it.isShared }.forEach { tell(it.fingerprint) }
            // Passing null leaves out the per-peer check, so only the plan and the switch can stop
            // running downloads here.
            if (refusal(null) != null) {
                // Copied first, because stopWith removes entries from downloads while this loop
                // runs.
                downloads.values.toList().forEach { stopWith(it, refusal(null)!!) }
            }
        }
    }

    fun close() {
        link_.forEach { it.cancel() }
        sessions.cancel()
        watch.cancel()
        // Copied because stop removes entries while iterating.
        downloads.values.toList().forEach { stop(it) }
    }

    /**
     * Why this peer may not browse, or null if it may. Checked in order, so
     * the first reason that applies is the one reported.
     */
    internal fun refusal(peer: LinkPeer?): String? = when {
        // Shared peers are refused before any plan or switch check.
        peer?.isShared == true -> "not-own"
        !allowed() -> "not-included"
        !enabled.value -> "off"
        else -> null
    }

    private fun tell(peer: Fingerprint) {
        val reason = refusal(null)
        link.send(peer, BrowseMessages, BrowseMessage.Available(reason == null, reason))
    }

    private fun wire(peer: LinkPeer, what: BrowseMessage) {
        when (what) {
            is BrowseMessage.ListFolder -> list(peer, what)
            is BrowseMessage.Get -> get(peer, what)
            is BrowseMessage.Cancel -> downloads[peer.fingerprint]
                ?.takeIf { it.id == what.id }
                ?.let { stopWith(it, "cancelled") }
            BrowseMessage.Ask -> askFor(peer)
            // only the guest receives these
            is BrowseMessage.Available, is BrowseMessage.Listing,
            is BrowseMessage.Progress, is BrowseMessage.Done,
            is BrowseMessage.Refused,
                -> Unit
        }
    }

    /**
     * A peer asks to browse while it is off: pass the ask on, at most once
     * per [ASK_EVERY_MS] for each peer.
     */
    private fun askFor(peer: LinkPeer) {
        // Asking is passed on only while browsing is off but allowed by the plan.
        if (peer.isShared || !allowed() || enabled.value) return
        val now = clock()
        // With a 60 000 ms limit, an ask at 0 is passed on, one at 59 999 is dropped, and one at
        // 60 000 is passed on again.
        asked[peer.fingerprint]?.let { if (now - it < ASK_EVERY_MS) return }
        asked[peer.fingerprint] = now
        ask(peer)
    }

    private fun refuse(fingerprint: Fingerprint, id: Int, reason: String, path: String? = null) {
        link.send(fingerprint, BrowseMessages, BrowseMessage.Refused(id, reason, path))
    }

    private fun list(peer: LinkPeer, message: BrowseMessage.ListFolder) {
        refusal(peer)?.let {
            return refuse(peer.fingerprint, message.id, it, message.path)
        }

        val path = BrowsePath.of(message.path)
            ?: return refuse(peer.fingerprint, message.id, "outside", message.path)

        scope.launch {
            val outcome = withContext(io) { storage.list(path, 5000) }
            // the user may have switched this off while we were reading it
            refusal(peer)?.let { return@launch refuse(peer.fingerprint, message.id, it, message.path) }
            when (outcome) {
                is BrowseStorage.Outcome.Done -> link.send(
                    peer.fingerprint, BrowseMessages,
                    BrowseMessage.Listing(
                        message.id,
                        path.wire,
                        outcome.value,
                        storage.homeName,
                    ),
                )
                else -> refuse(peer.fingerprint, message.id, reasonOf(outcome), path.wire)
            }
        }
    }

    private fun get(peer: LinkPeer, message: BrowseMessage.Get) {
        val to = peer.fingerprint

        refusal(peer)?.let { return refuse(to, message.id, it) }

        // Accepts 1 to 500 paths.
        if (message.paths.isEmpty() || message.paths.size > 500)
            return refuse(to, message.id, "failed")

        // one path outside the browsable area refuses the whole request
        val paths = message.paths.map {
            // This return leaves get itself, so nothing is started.
            BrowsePath.of(it) ?: return refuse(to, message.id, "outside", path = it)
        }
        // Downloading the root is refused.
        if (paths.any { it.isRoot }) return refuse(to, message.id, "outside")

        // Only one download runs per peer at a time.
        if (downloads.containsKey(to)) return refuse(to, message.id, "busy")

        val download = Download(to, message.id)
        downloads[to] = download
        log("Browse files: ${peer.name} downloads ${paths.size} item(s)")

        download.job = scope.launch {
            try {
                send(download, paths)
            } finally {
                // Removes only this download. After a stop, the same peer may already have started
                // a newer one, which must stay in the map.
                if (downloads[to] === download) downloads.remove(to)
            }
        }
    }

    private suspend fun send(download: Download, paths: List<BrowsePath>) {
        val to = download.peer
        var last = 0L

        val outcome = withContext(io) {
            storage.pack(
                paths,
                // size limit for the packed files
                4_227_858_432L,
                { done, total ->
                    val now = clock()
                    // Throttles packing progress to one report per 250 ms. Because last starts at
                    // 0, the first report goes out unless the clock reads below 250.
                    if (now - last >= 250) {
                        last = now
                        link.send(to, BrowseMessages, BrowseMessage.Progress(download.id, "packing", done, total))
                    }
                },
            ) { download.cancelled }
        }
        // Only Done counts as success.
        val archives = (outcome as? BrowseStorage.Outcome.Done)?.value

        // packing failed or was cancelled: release what was packed, and
        // report only a failure
        if (archives == null || download.cancelled) {
            // runCatching lets one failing close still release the remaining archives.
            archives?.forEach { runCatching { it.close() } }
            // A cancel has either been reported by stopWith or has no peer left to tell, so only a
            // real failure is refused here.
            if (!download.cancelled) refuse(to, download.id, reasonOf(outcome))
            return
        }

        val names = archives.map { it.name }
        val (id, transfer) = shares.send(to, archives)
        // Kept so stop can cancel the share while it is still sending.
        download.share = id

        var lastReport = 0L
        // Collection ends at the first Done or Failed; sending progress is throttled to one report
        // per 250 ms.
        val finished = transfer.first {
            if (it is ShareSender.Progress.Sending) {
                val now = clock()
                if (now - lastReport >= 250) {
                    lastReport = now
                    link.send(to, BrowseMessages, BrowseMessage.Progress(download.id, "sending", it.sent, it.total))
                }
            }
            it == ShareSender.Progress.Done || it is ShareSender.Progress.Failed
        }
        // A cancelled download was already refused by stopWith, or its peer has closed, so nothing
        // more is sent.
        if (download.cancelled) return

        when (finished) {
            ShareSender.Progress.Done -> {
                link.send(to, BrowseMessages, BrowseMessage.Done(download.id, names))
            }
            is ShareSender.Progress.Failed -> refuse(to, download.id, shareReason(finished.reason))
            else -> Unit
        }
    }

    internal fun stopWith(download: Download, reason: String) {
        stop(download)
        refuse(download.peer, download.id, reason)
    }

    private fun stop(download: Download) {
        // Set first, so the pack callback and the checks in send see the stop before the job is
        // cancelled.
        download.cancelled = true
        download.share?.let { shares.cancel(it) }
        download.job?.cancel()
        // The identity check keeps a newer download for the same peer in the map.
        if (downloads[download.peer] === download) downloads.remove(download.peer)
    }

    private fun reasonOf(outcome: BrowseStorage.Outcome<*>): String = when (outcome) {
        BrowseStorage.Outcome.Outside -> "outside"
        BrowseStorage.Outcome.Missing -> "missing"
        BrowseStorage.Outcome.NoAccess -> "access"
        BrowseStorage.Outcome.TooBig -> "too-big"
        BrowseStorage.Outcome.Cancelled -> "cancelled"
        // The callers never pass Done here. It is listed so the when covers every case.
        BrowseStorage.Outcome.Failed, is BrowseStorage.Outcome.Done -> "failed"
    }

    /** Maps a share failure reason to the one sent to the guest. */
    private fun shareReason(reason: String): String = when (reason) {
        "off" -> "receive-off"
        "space" -> "space"
        "cancelled" -> "cancelled"
        else -> "failed"
    }

    companion object {
        const val ASK_EVERY_MS = 60_000L
    }
}
