package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.OfferReply
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkListener
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.RtcEngine

/**
 * WebRTC receiving side: a [LinkListener] that runs a [WebRtcAnswerer]
 * and hands every connection it answers to the caller of [listen].
 * The answerer stops and the queue closes when listening ends.
 */
class RtcLinkListener(
    private val engine: RtcEngine,
    private val signaling: LinkSignaling,
    private val io: CoroutineScope,
    private val servers: IceServers = IceServers.Fixed(),
    val reach: Reachability = Reachability(),
    private val log: (String) -> Unit = {},
    private val reply: (Fingerprint, Signal.Offer) -> OfferReply = { _, _ -> OfferReply.AnyRoute },
    private val ownRelay: (Fingerprint) -> Boolean = { false },
    private val stages: ConnectStages = ConnectStages.NONE,
    private val lan: LanSightings? = null,
    private val candidates: CandidateTest = CandidateTest.All,
) : LinkListener {
    // Returns only when the calling coroutine is cancelled or accept throws, because the queue is
    // closed nowhere but in the finally block.
    override suspend fun listen(accept: (LinkConnection) -> Unit) {
        // The answerer's callback must not block on the consumer, so
        // arrivals are queued without limit.
        val incoming = Channel<LinkConnection>(Channel.UNLIMITED)
        // The first callback argument is ignored. trySend on an open unlimited channel never
        // fails, so no answered link is lost while listening.
        val session = WebRtcAnswerer(
            engine, signaling, io, servers, reach,
            log = log, reply = reply, ownRelay = ownRelay, stages = stages, lan = lan, candidates = candidates,
        ).start { _, link -> incoming.trySend(link) }
        try {
            incoming.receiveAsFlow().collect { accept(it) }
        } finally {
            // Stop the answerer before closing the queue, so no new links keep arriving. A trySend
            // after close fails and that link is not delivered.
            session.cancel()
            incoming.close()
        }
    }
}
