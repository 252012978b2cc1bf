package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.OfferReply
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.RtcEngine

/**
 * Registers the answering side for paired peers and decides how each incoming
 * offer is answered. Offers from devices that are not known paired peers are
 * answered [OfferReply.ByHand].
 */
class PeerAnswerer(
    private val engine: RtcEngine,
    private val signaling: LinkSignaling,
    private val io: CoroutineScope,
    private val servers: IceServers,
    private val peers: PeerStore,
    private val answering: () -> Boolean,
    private val attempts: PeerAttempts,
    private val log: (String) -> Unit = {},
    private val autoConnect: () -> Boolean = { true },
    private val held: (Fingerprint) -> Boolean = { false },
    private val asked: (Fingerprint) -> Unit = {},
    private val accept: (LinkConnection) -> Unit,
) {
    fun start(): LinkRegistration = WebRtcAnswerer(
        engine, signaling, io, servers, log = log, reply = ::reply, ownRelay = attempts::userDialling,
    ).start { _, connection -> accept(connection) }

    /**
     * Answer an offer from [from]. Only non-Mac paired peers are answered
     * automatically, and only while answering is on; offers asked for by the user
     * get any route, others connect on the same network unless auto-connect is off
     * or the device is held.
     */
    fun reply(from: Fingerprint, offer: Signal.Offer): OfferReply {
        // Mac peers are treated like unknown devices and always answered by hand.
        val device = peers.peers.firstOrNull { it.fingerprint == from }?.takeIf { !it.isMac }
        // With answering off, even offers asked for by the user go by hand.
        if (device == null || !answering()) return OfferReply.ByHand
        // Checked before asked(from), so a crossed offer records no ask.
        if (attempts.crossed(from, offer.byUser == true)) return OfferReply.Crossed
        return if (offer.byUser == true) {
            // Only user offers record an ask, so other offers never release a hold here.
            asked(from)
            OfferReply.AnyRoute
        } else if (!autoConnect() || held(from)) {
            OfferReply.ByHand
        } else {
            OfferReply.SameNetwork
        }
    }
}
