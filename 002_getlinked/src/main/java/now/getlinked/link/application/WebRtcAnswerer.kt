/*
 * Answers incoming WebRTC offers that arrive over link signaling and hands each connection that
 * comes up to the caller of start. Each offer's session lives in one of two copy-on-write maps:
 * held while fresh ICE servers are fetched, then attempts once an RtcAttempt exists. Later signals
 * for that session are routed or buffered through pass to match. Per offer, the reply callback
 * chooses any route, same network only, or a Bye. start must be called first, and cancelling its
 * registration stops new work and closes every registered attempt.
 */
package now.getlinked.link.application

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.OfferReply
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.SignalHandler

/**
 * With the defaults every offer gets AnyRoute and no peer counts as on this side's relay, so
 * answers use only the non-relay servers from servers.now().
 */
class WebRtcAnswerer(
    private val engine: RtcEngine,
    private val signaling: LinkSignaling,
    private val scope: CoroutineScope,
    private val servers: IceServers = IceServers.Fixed(),
    private val reach: Reachability = Reachability(),
    private val wait: Duration = WAIT,
    private val log: (String) -> Unit = {},
    private val reply: (from: Fingerprint, offer: Signal.Offer) -> OfferReply = { _, _ -> OfferReply.AnyRoute },
    private val ownRelay: (accepted: Fingerprint) -> Boolean = { false },
    private val stages: ConnectStages = ConnectStages.NONE,
    private val lan: LanSightings? = null,
    private val candidates: CandidateTest = CandidateTest.All,
) {

    // Maps session id to live attempt. The map is replaced, never mutated, by compare-and-set
    // loops, so the signaling handler and launched coroutines can update it concurrently without
    // losing entries.
    private val attempts = AtomicReference<Map<String, RtcAttempt>>(emptyMap())
    // Maps session id to an offer whose attempt isn't built yet, with the signals received for it
    // in arrival order.
    private val held = AtomicReference<Map<String, Held>>(emptyMap())
    // Set by cancel. A fresh-server fetch that finishes afterwards builds no attempt.
    private val stopped = AtomicBoolean(false)

    fun start(accept: (accepted: Fingerprint, connection: LinkConnection) -> Unit): LinkRegistration {
        val registration = signaling.receive(object : SignalHandler {
            override fun received(from: Fingerprint, signal: Signal) {
                if (signal is Signal.Offer) {
                    // A repeated offer for a session already held or attempting is ignored, so a
                    // resent offer never starts a second attempt.
                    if (signal.session in attempts.get() || signal.session in held.get()) return

                    // Relay-only candidate testing forces the fresh-server path, which is the one
                    // that can bring relay servers.
                    val mine = ownRelay(from)
                            || candidates == CandidateTest.RelayOnly
                    val asked = reply(from, signal)
                    // SameNetwork would strip relays, which relay-only testing can't do without.
                    // So RelayOnly plus SameNetwork becomes AnyRoute, and with mine true that
                    // leads to answerFresh.
                    val choice = if (
                        candidates == CandidateTest.RelayOnly &&
                        asked == OfferReply.SameNetwork
                    ) OfferReply.AnyRoute else asked
                    when (choice) {
                        OfferReply.AnyRoute -> if (mine) {
                            answerFresh(from, signal, accept)
                        } else {
                            // Other peers are answered at once with only the non-relay servers
                            // currently known.
                            answer(from, signal, accept, false, noRelay())
                        }
                        OfferReply.SameNetwork -> answer(from, signal, accept, true)
                        OfferReply.ByHand -> {
                            log("Link: $from tried to connect by itself while Auto connect is off: told to wait for Connect")
                            signaling.send(from, Signal.Bye(signal.session, "connect by hand"))
                        }
                        OfferReply.Crossed -> {
                            log("Link: $from offered while this side's own offer to it goes on: told so")
                            signaling.send(from, Signal.Bye(signal.session, "crossed"))
                        }
                    }
                } else {
                    pass(from, signal)
                }
            }
        })

        return object : LinkRegistration {
            override fun cancel() {
                // Set before anything is cleared, so a fetch still running sees it and builds
                // nothing.
                stopped.set(true)
                registration.cancel()
                held.set(emptyMap())
                // getAndSet empties the map in one step and closes every attempt registered at
                // that moment.
                attempts.getAndSet(emptyMap()).values.forEach { it.connection.close() }
            }
        }
    }

    // Routes a non-offer signal to a live attempt when its session exists and the sender matches
    // the offer's sender. Otherwise it goes into the held list for that session, and a signal from
    // a different sender is dropped.
    private fun pass(from: Fingerprint, signal: Signal) {
        attempts.get()[signal.session]?.let {
            if (it.to == from) it.signal(signal)
            return
        }
        // While an offer is held, its session has no attempt yet, so
        // signals for it are held too.
        var kept: Boolean
        while (true) {
            val current = held.get()
            val waiting = current[signal.session]
            kept = waiting != null && waiting.from == from
            val updated = if (waiting != null && kept) {
                current + (signal.session to Held(from, waiting.signals + signal))
            } else {
                current
            }
            // On a lost race the map is read again and the append retried.
            if (held.compareAndSet(current, updated)) break
        }
        // The session may have moved from held to attempts between the first lookup and the loop,
        // because answerFresh builds the attempt before dropping the held entry. Checking again
        // keeps such a signal from being lost.
        if (!kept) {
            attempts.get()[signal.session]?.let { if (it.to == from) it.signal(signal) }
        }
    }

    // Current servers minus relays. This is the default for answers outside the fresh path.
    private fun noRelay(): List<IceServer> = servers.now().filterNot { it.isRelay }

    // Fresh ICE servers are fetched in the background. Everything arriving
    // meanwhile for this session is held here instead, and replayed once the
    // attempt exists, in the order it came in.
    private fun answerFresh(
        from: Fingerprint,
        offer: Signal.Offer,
        accept: (Fingerprint, LinkConnection) -> Unit,
    ) {
        // The held entry is added before the fetch starts, so signals arriving in the meantime are
        // buffered rather than dropped.
        while (true) {
            val current = held.get()
            if (held.compareAndSet(current, current + (offer.session to Held(from, emptyList())))) break
        }
        scope.launch {
            val ice = try {
                servers.fresh()
            } catch (e: CancellationException) {
                // On cancellation the held entry is removed, so later offers for that session
                // aren't ignored, and the cancellation is rethrown.
                while (true) {
                    val current = held.get()
                    if (held.compareAndSet(current, current - offer.session)) break
                }
                throw e
            } catch (e: Exception) {
                log("Link: no relay to answer $from with (${e.message})")
                servers.now()
            }
            if (stopped.get()) return@launch
            // The attempt is registered before the held entry is removed. Signals in between
            // therefore reach the held list or, through the recheck in pass, the attempt.
            answer(from, offer, accept, false, ice)
            var waiting: Held? = null
            while (true) {
                val current = held.get()
                waiting = current[offer.session]
                if (held.compareAndSet(current, current - offer.session)) break
            }
            // If the attempt has already ended and left the map, the held signals are discarded.
            val attempt = attempts.get()[offer.session] ?: return@launch
            waiting?.signals?.forEach { attempt.signal(it) }
        }
    }

    private fun answer(
        from: Fingerprint,
        offer: Signal.Offer,
        accept: (Fingerprint, LinkConnection) -> Unit,
        sameNetwork: Boolean,
        own: List<IceServer> = noRelay(),
    ) {
        // A same-network answer gets no relay servers.
        val ice = if (sameNetwork) own.filterNot { it.isRelay } else own

        // The ended callback drops the session from attempts, which lets a later offer with the
        // same session be answered again.
        val attempt = RtcAttempt(
            engine = engine,
            servers = ice,
            signaling = signaling,
            to = from,
            session = offer.session,
            scope = scope,
            ended = { while (true) { val c = attempts.get(); if (attempts.compareAndSet(c, c - offer.session)) break } },
            failed = { reason -> log("Link: WebRTC with $from didn't come up: $reason") },
            log = log,
            relay = servers,
            candidates = candidates,
            lan = lan,
        )
        while (true) {
            val current = attempts.get()
            if (attempts.compareAndSet(current, current + (offer.session to attempt))) break
        }

        // Peers on this side's own relay get their connect stages reported.
        val asked = ownRelay(from)
        // Ice is reported as soon as the attempt is registered. Handshake follows only on a
        // connection, while done is reported whenever no connection comes up.
        if (asked) stages.at(from, ConnectStage.Ice)

        scope.launch {
            // Waits up to wait for a connection; null means none came up.
            val connection = attempt.open(timeout = wait, offer = offer, sameNetwork = sameNetwork)
            if (connection != null && asked) stages.at(from, ConnectStage.Handshake)
            else if (connection == null) stages.done(from)
            // Only a same-network connection is checked against this Mac's
            // own network.
            val sight = if (connection == null || !sameNetwork) {
                HomeCheck.NotAsked
            } else {
                // The attempt's own same-network result is combined with LAN sightings, and with
                // no LanSightings the second is false.
                HomeCheck.of(attempt.onSameNetwork(), onThisLan(from))
            }
            when {
                // An Away result refuses the connection even though it came up, and neither
                // reach.reached nor accept is called.
                sight == HomeCheck.Away -> {
                    log("Link: WebRTC with $from came up away from this Mac's network: waiting for Connect")
                    attempt.refuse("away from home")
                }
                connection != null -> {
                    // Over the internet, but on a network this Mac is also
                    // on: kept.
                    if (sight == HomeCheck.OnItsLanBehindAVpn) {
                        log("Link: WebRTC with $from came up over the internet, but it shares this Mac's IPv6 network (a VPN on it?): kept")
                    }
                    // Only an accepted connection counts as reached.
                    reach.reached(from)
                    accept(from, connection)
                }
                // A failure counts against the peer only when the attempt found no path.
                attempt.noPath -> reach.failed(from)
                // otherwise it only gave up: not counted
            }
        }
    }

    // Without LanSightings no peer counts as on this LAN.
    private fun onThisLan(from: Fingerprint): Boolean =
        lan?.onThisLanSurely(from) ?: false

    // The sender is kept so that signals from anyone else aren't buffered for its session.
    private class Held(val from: Fingerprint, val signals: List<Signal>)
}
