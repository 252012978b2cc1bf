package now.getlinked.mac.files.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.files.domain.FileMessages
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.files.ports.FileProviderDomains

/**
 * Keeps a Finder file provider domain for each peer that serves files, while [showInFinder] is on.
 * Turning it off removes them all.
 */
class FinderLocations(
    private val domains: FileProviderDomains,
    private val showInFinder: () -> Boolean,
    private val log: (String) -> Unit,
    private val scope: CoroutineScope,
) {
    /**
     * Null until some domain has answered.
     */
    private val _enabled = MutableStateFlow<Boolean?>(null)
    val enabled: StateFlow<Boolean?> = _enabled.asStateFlow()

    /** Domain identifiers this app has added. */
    private val added = mutableSetOf<String>()

    /** Each file-serving peer's domain, by fingerprint. */
    private val linked = mutableMapOf<String, String>()

    /** The domains of the file-serving peers in the last [update]. */
    private var onLink = emptySet<String>()

    /** The display name each domain was added with. */
    private val names = mutableMapOf<String, String>()

    /** [showInFinder] as of the last update. */
    private var wasShowing: Boolean? = null

    /** [devices] is every peer, with its display name. */
    fun update(devices: List<Pair<LinkPeer, String>>) {
        val show = showInFinder()
        // wasShowing starts null, so the first update also clears everything when the toggle is
        // off. After that, removal happens only on a switch to off.
        if (show != wasShowing) {
            wasShowing = show
            if (!show) removeAll()
        }
        if (!show) return
        // Built before any add starts, so the collision check in add spares every current peer's
        // domain, even ones later in this list.
        onLink = devices.filter { (peer) -> FileMessages.servesFiles(peer) }.map { (peer) -> linkDomain(peer.fingerprint.value) }.toSet()
        for ((peer, sortAs) in devices) if (FileMessages.servesFiles(peer)) {
            val id = linkDomain(peer.fingerprint.value)
            linked[peer.fingerprint.value] = id
            show(id, sortAs)
        }
    }

    /** Signals the peer's domain, if it is added. */
    fun changed(fingerprintHex: String) {
        linked[fingerprintHex]?.let {
            if (it in added) domains.signal(it)
        }
    }

    private fun show(id: String, sortAs: String) {
        if (names[id] != sortAs) {
            names[id] = sortAs
            // The name is fixed when a domain is added, so a new one means re-adding it.
            added.remove(id)
        }
        add(id, sortAs)
    }

    /** Checks the toggle through any linked domain. */
    fun checkEnabled() {
        // Does nothing when no peer is linked.
        linked.values.firstOrNull()?.let(::checkEnabled)
    }

    /**
     * Replies with the local path of [fingerprintHex]'s domain.
     * Null if we aren't showing that peer.
     */
    fun location(fingerprintHex: String, reply: (String?) -> Unit) {
        val id = linked[fingerprintHex]?.takeIf { it in added } ?: run { reply(null); return }
        // The reply is moved onto scope, like every other callback here.
        domains.location(id) { path -> scope.launch { reply(path) } }
    }

    private fun add(id: String, sortAs: String) {
        // Marks the domain before the asynchronous add finishes, so repeated updates don't add it
        // twice. A failed add unmarks it again.
        if (!added.add(id)) return
        domains.list { existing ->
            scope.launch {
                // Other domains with the same display name that no current peer owns are removed first.
                val collisions = existing.filter { (other, name) ->
                    name == sortAs && other != id && other !in onLink
                }.keys
                collisions.forEach {
                    added.remove(it)
                    names.remove(it)
                }
                // Drops every peer entry that pointed at a removed domain.
                linked.values.removeAll(collisions)
                removeThenAdd(collisions.toList(), id, sortAs)
            }
        }
    }

    private fun removeThenAdd(stale: List<String>, id: String, sortAs: String) {
        // Removes stale domains one at a time, then adds. A failed removal is logged and the chain
        // still goes on.
        if (stale.isEmpty()) return addNow(id, sortAs)
        domains.remove(stale.first()) { error ->
            scope.launch {
                if (error != null) log("Couldn't remove ${stale.first()} from Finder: $error")
                removeThenAdd(stale.drop(1), id, sortAs)
            }
        }
    }

    private fun addNow(id: String, sortAs: String) {
        domains.add(id, sortAs) { error ->
            scope.launch {
                if (error != null) {
                    // Leave it unmarked, so a later update can try again.
                    log("Couldn't show $sortAs in Finder: $error")
                    added.remove(id)
                } else {
                    checkEnabled(id)
                }
            }
        }
    }

    /** Asks whether the user has [id] turned on, and publishes the answer to [enabled]. */
    private fun checkEnabled(id: String) = domains.userEnabled(id) { on ->
        scope.launch {
            // A null answer leaves enabled as it was.
            if (on != null) _enabled.value = on
            if (on == false) log(
                "Link is off in Finder. Turn it on in System Settings \u203a General \u203a Login Items & Extensions \u203a File Providers.",
            )
        }
    }

    private fun removeAll() {
        added.clear()
        linked.clear()
        names.clear()
        domains.removeAll()
    }

    companion object {
        const val LINK_PREFIX = "link."
        /**
         * For example, fingerprint "ab12" gives "link.ab12".
         */
        fun linkDomain(fingerprintHex: String) = LINK_PREFIX + fingerprintHex
    }
}
