/*
 * Keeps paired peers and their per-peer counters as two JSON blobs in the secure store, under
 * separate accounts. Every public method locks on the instance. Each blob is loaded into an
 * in-memory cache on first use. Each change updates the cache and then rewrites that whole blob.
 */
package now.getlinked.mac.link.adapters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.PeerStore
import now.getlinked.mac.link.ports.SecureStore

/**
 * Paired [LinkPeer]s plus their replay-guard counters, JSON-encoded into
 * the device [SecureStore][now.getlinked.mac.link.ports.SecureStore]. A
 * corrupt or unreadable blob reads as empty. Reads serve from a cache.
 *
 * The counters live in their own slot rather than on the peer.
 */
class KeychainPeerStore(
    private val store: SecureStore,
) : PeerStore {
    /**
     * Lets blobs carrying fields that LinkPeer lacks still decode instead of reading as empty.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val signalsSerializer: KSerializer<Map<String, Long>> = MapSerializer(String.serializer(), Long.serializer())

    /** Caches, loaded on first use; writes go through them. */
    private var loaded: MutableList<LinkPeer>? = null
    /**
     * Keyed by Fingerprint.value; separate from the peer cache and loaded on its own.
     */
    private var signals: MutableMap<String, Long>? = null

    override val peers: List<LinkPeer> get() = synchronized(this) { all().toList() }

    override fun save(peer: LinkPeer) = synchronized(this) {
        val all = all()
        // Upsert keyed on identity: a peer with a matching identity is replaced in place,
        // otherwise it is appended.
        val at = all.indexOfFirst { it.identity == peer.identity }
        if (at >= 0) all[at] = peer else all.add(peer)
        write(all)
    }

    override fun forget(fingerprint: Fingerprint) = synchronized(this) {
        val all = all()
        // The store is written only when at least one peer matched, so forgetting an unknown
        // fingerprint costs no write.
        if (all.removeAll { it.fingerprint == fingerprint }) write(all)
    }

    /** Forget every peer. */
    override fun startAfresh() = synchronized(this) {
        // Only the peer list is cleared; the counter slot and its cache stay as they were.
        store.delete(ACCOUNT)
        loaded = mutableListOf()
    }

    /**
     * Returns -1 for a peer with no recorded counter.
     */
    override fun lastSignal(peer: Fingerprint): Long = synchronized(this) { signals()[peer.value] ?: -1L }

    override fun signalTaken(peer: Fingerprint, counter: Long) = synchronized(this) {
        val all = signals()
        all[peer.value] = counter
        store.write(SIGNALS, json.encodeToString(signalsSerializer, all).encodeToByteArray())
    }

    private fun signals(): MutableMap<String, Long> = signals ?: run {
        val loaded = store.read(SIGNALS)?.let {
            // A corrupt blob becomes an empty map, and the next signalTaken overwrites it.
            runCatching { json.decodeFromString(signalsSerializer, it.decodeToString()) }.getOrNull()
        }.orEmpty().toMutableMap()
        signals = loaded
        loaded
    }

    private fun all(): MutableList<LinkPeer> = loaded ?: read().also { loaded = it }

    private fun read(): MutableList<LinkPeer> {
        val data = store.read(ACCOUNT) ?: return mutableListOf()
        return runCatching { json.decodeFromString(ListSerializer(LinkPeer.serializer()), data.decodeToString()) }
            .getOrNull().orEmpty().toMutableList()
    }

    private fun write(all: List<LinkPeer>) {
        store.write(ACCOUNT, json.encodeToString(ListSerializer(LinkPeer.serializer()), all).encodeToByteArray())
    }

    companion object {
        const val ACCOUNT = "peers"
        const val SIGNALS = "peers.signals"
    }
}
