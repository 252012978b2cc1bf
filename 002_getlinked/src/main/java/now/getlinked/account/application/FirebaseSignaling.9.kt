package now.getlinked.account.application

import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.SignalCounter
import now.getlinked.link.application.SignalReplay
import now.getlinked.link.application.SignalSeal
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Signal
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.LinkTracing
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling internal constructor(private val database: RealtimeDatabase, private val credentials: CloudCredentials, private val crypto: LinkCrypto, private val identity: () -> LinkKeyPair, private val peers: PeerStore, private val nowMs: () -> Long, private val log: (String) -> Unit = {}) : LinkSignaling, WakeReceipts {
    private val lock = Mutex()

    private val pairs = mutableMapOf<Fingerprint, PairKeys>()

    private val signalledUnder = mutableMapOf<Fingerprint, String>()

    private suspend fun post(peer: LinkPeer, signal: Signal) {
        val uid = credentials.uid ?: return
        val root = signalsPath(uid, peer)
        try {
            val token = credentials.idToken() ?: return
            // Counter and seal are taken under one lock so each pair's counters stay in send
            // order; no pair means nothing is posted.
            val posting = lock.withLock { val pair = pair(peer) ?: return@withLock null; val now = nowMs(); val counter = pair.counter.next(now); Triple(pair.path, counter, pair.seal.seal(signal, counter, now)) } ?: return
            // Each signal gets its own key under its counter, so later signals don't overwrite
            // earlier ones.
            database.put("$root/${posting.first}/${getOwn()}/${posting.second}", JsonPrimitive(Base64.encode(posting.third)), token)
            traceStep(signal, "sent", peer.fingerprint)
            // put returns the previous root, so the log line appears only when a peer's root
            // changes.
            lock.withLock { signalledUnder.put(peer.fingerprint, root) != root }.also { changed -> if (changed) log("Link: signalling ${peer.fingerprint.value} under ${root.substringBefore('/')}") }
        } catch (e: CloudException) {
            log("Link: a signal to ${peer.fingerprint.value} wasn't written under $root: ${e.message}")
            traceStep(signal, "send_failed", peer.fingerprint)
        }
    }

    private fun open(pair: PairKeys, encoded: String?, now: Long): Signal? {
        val sealed = encoded?.let { runCatching { Base64.decode(it) }.getOrNull() } ?: return null
        val opened = try { pair.seal.open(sealed) } catch (_: LinkException) { return null }
        // The replay check runs before the age check, so even a signal too old to return still
        // goes through replay.accept.
        if (!pair.replay.accept(opened, now)) return null
        // Signals sealed more than 20 seconds ago are dropped.
        return opened.signal.takeIf { opened.timestampMs >= now - 20_000 }
    }

    private fun traceStep(signal: Signal, step: String, fingerprint: Fingerprint) {
        val kind = when (signal) {
            is Signal.Offer -> "offer"
            is Signal.Answer -> "answer"
            is Signal.Call -> "call"
            is Signal.Bye -> "bye" + signal.reason?.takeIf { it in KNOWN_BYES }?.replace(' ', '_')?.let { "_$it" }.orEmpty()
            is Signal.Candidate -> return
        }
        LinkTracing.trace.attempt(signal.session, "${step}_$kind", fingerprint.value)
    }

    private fun pair(peer: LinkPeer): PairKeys? {
        val fingerprint = peer.fingerprint
        // A failed pair is not cached, so it is tried again on every call.
        return pairs[fingerprint] ?: try {
            newPair(peer)
        } catch(c: CancellationException) {
            throw c
        } catch(e: Exception) {
            log("Link: no signals with ${fingerprint.value}: its key makes no pair (${e::class.simpleName}: ${e.message})")
            null
        }
    }

    private fun newPair(peer: LinkPeer): PairKeys? {
        // The peer's identity must decode to a 32-byte public key.
        val peerKey = runCatching { Base64.decode(peer.identity) }.getOrNull()?.takeIf { it.size == 32 } ?: return null
        val key = identity()
        val path = pairPath(crypto, getOwn(), peer.fingerprint)
        // Replay state starts from the peer store's last signal and reports each taken signal back
        // to it.
        val replay = SignalReplay(last = peers.lastSignal(peer.fingerprint)) { peers.signalTaken(peer.fingerprint, it) }
        return PairKeys(path, SignalSeal(crypto, key.privateKey, key.publicKey, peerKey), SignalCounter(), replay).also { pairs[peer.fingerprint] = it }
    }

    private fun sealedAtMs(encoded: String): Long? {
        val sealed = runCatching { Base64.decode(encoded) }.getOrNull() ?: return null
        // Fewer than 17 bytes cannot hold bytes 9 to 16.
        if (sealed.size < 17) return null
        // Bytes 9 to 16 hold the big-endian seal time in milliseconds.
        return (9 until 17).fold(0L) { acc, i -> acc shl 8 or (sealed[i].toLong() and 0xffL) }
    }

    private fun JsonObject.receiptAt(): Long? = (this["at"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull()

    private fun slotSummary(entry: Map.Entry<String, Slot>): CharSequence {
        val (path, slot) = entry
        // For example "abcdefgh:3". A null incoming list counts as 0.
        return path.take(8) + ":" + (slot.incoming?.size ?: 0)
    }

    private fun signalSummary(entry: Map.Entry<String, List<*>>): CharSequence {
        val (from, list) = entry
        return from + ": " + list.joinToString("/")
    }

}
