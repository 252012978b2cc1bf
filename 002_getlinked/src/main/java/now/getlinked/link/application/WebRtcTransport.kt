package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.Dialled
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.LinkTransport
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.SignalHandler
import kotlin.time.Duration

/** WebRTC transport: every connect is a new attempt with its own session, and only
 *  signals from that peer for that session reach the attempt. */
class WebRtcTransport(
    private val engine: RtcEngine,
    private val signaling: LinkSignaling,
    private val scope: CoroutineScope,
    private val servers: IceServers = IceServers.Fixed(),
    private val wait: Duration = WAIT,
    private val newSession: () -> String = ::newRtcSession,
    internal val log: (String) -> Unit = {},
    private val stages: ConnectStages = ConnectStages.NONE,
    private val local: () -> Boolean = { false },
    private val lan: LanSightings? = null,
    private val candidates: CandidateTest = CandidateTest.All,
) : LinkTransport {
    override suspend fun connect(peer: Fingerprint, byUser: Boolean, relay: Boolean): Dialled {
        // The servers this try may use: freshly asked when the user connects with a relay,
        // otherwise the current list without relays.
        val serversNow = if (byUser && relay) servers.fresh() else servers.now().filterNot { it.isRelay }
        // Only a user connect asking for a relay can make this true, because every other path has
        // already filtered relays out.
        val useRelay = serversNow.any { it.isRelay }
        if (byUser) log("Link: Connect to $peer, ${if (useRelay) "with" else "without"} a relay")
        val session = newSession()
        // This stays null until the attempt is built, so matching signals that arrive before then
        // are dropped, not queued.
        var attempt: RtcAttempt? = null
        val registration = signaling.receive(object : SignalHandler {
            override fun received(from: Fingerprint, signal: Signal) {
                when {
                    from == peer && signal.session == session -> attempt?.signal(signal)
                    // Offers for another session pass silently. Other stray signals from this peer
                    // are logged with six-character session prefixes.
                    from == peer && signal !is Signal.Offer ->
                        log(
                            "Link: a ${signal::class.simpleName} from $peer for another try " +
                                "(${signal.session.take(6)}, this one ${session.take(6)}) left",
                        )
                    else -> Unit
                }
            }
        })
        val made = try {
            RtcAttempt(
                engine, serversNow, signaling, peer, session, scope,
                ended = { registration.cancel() },
                failed = { log("Link: WebRTC with $peer didn't come up: $it") },
                log = log,
                relay = servers,
                stage = { stages.at(peer, it) },
                offersRelay = useRelay,
                local = local(),
                lan = lan,
                candidates = candidates,
            )
        } catch (error: Exception) {           // don't leave the handler registered
            registration.cancel()
            throw error
        }
        attempt = made
        return when (val outcome = made.open(wait, byUser = byUser)) {
            null -> when {
                // The branch order sets precedence: a refusal wins over the same-network case,
                // which wins over no path, crossed and by hand.
                made.refusal != null -> Dialled.Refused(checkNotNull(made.refusal))
                // A same-network-only peer reached from away, or not reached at all:
                // wait for the user to connect.
                made.awayFromHome || (made.noPath && made.sameNetworkOnly) -> Dialled.ByHand(postExchange = true)
                made.noPath -> Dialled.NoPath
                made.crossed -> Dialled.Crossed
                made.byHand -> Dialled.ByHand()
                else -> Dialled.NoAnswer
            }
            // A same-network-only peer that came up off the local network is refused.
            else -> if (made.sameNetworkOnly && (!made.onSameNetwork() || made.awayFromHome)) {
                log("Link: WebRTC with $peer came up away from the Mac's network: waiting for Connect")
                // The attempt that did come up is refused before returning, so the caller gets
                // ByHand instead of a link it must not use.
                made.refuse("away from home")
                Dialled.ByHand(postExchange = true)
            } else {
                Dialled.Up(outcome)
            }
        }
    }
}
