package now.getlinked.link.application

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.RelayTransport
import now.getlinked.link.ports.LinkChannel

/**
 * The route and relay of each connected peer, keyed by fingerprint.
 *
 * While [run] is active the channel is asked again every [period]; when it stops, both maps are
 * cleared.
 */
class LinkRoutes(
    private val link: LinkChannel,
    private val period: Duration = 15.seconds,
) {
    private val mutableRoutes = MutableStateFlow<Map<String, LinkRoute>>(emptyMap())

    val routes: StateFlow<Map<String, LinkRoute>> = mutableRoutes.asStateFlow()

    private val mutableRelays = MutableStateFlow<Map<String, RelayTransport>>(emptyMap())

    val relays: StateFlow<Map<String, RelayTransport>> = mutableRelays.asStateFlow()

    /**
     * Restarts the polling whenever the set of connected peers changes, so that a look against
     * peers no longer held is dropped.
     */
    suspend fun run() = try {
        this.link.connected
            .map { peers -> peers.map { it.fingerprint }.toSet() }
            .distinctUntilChanged()
            .collectLatest {
                // Look once straight away on each change of peers, rather than waiting a full
                // period first.
                this.look()

                while (true) {
                    delay(this.period)
                    this.look()
                }
            }
    }
    finally {
        // This also runs when run is cancelled, so collectors never keep routes from a poller that
        // has stopped.
        this.mutableRoutes.value = emptyMap()
        this.mutableRelays.value = emptyMap()
    }

    /**
     * Asks the channel for the path of every connected peer; peers whose path can't be read or is
     * unknown are left out.
     */
    suspend fun look() {
        // Reads the current peers rather than the emitted set.
        val peers = this.link.connected.value.map { it.fingerprint }
        val paths = peers.mapNotNull { fingerprint -> path(fingerprint)?.let { fingerprint.value to it } }.toMap()

        this.mutableRoutes.value = paths.mapValues { it.value.route }
        // A peer with a route but no relay appears only in routes.
        this.mutableRelays.value = paths.mapNotNull { (fingerprint, path) -> path.relay?.let { fingerprint to it } }.toMap()
    }

    private suspend fun path(fingerprint: Fingerprint): PathStats? =
        try {
            (this.link.pathStats(fingerprint))?.takeIf { it.route != LinkRoute.Unknown }
        }
        catch (exception: CancellationException) {
            // Cancellation has to be rethrown rather than turned into null. Otherwise a restart by
            // collectLatest, or stopping run, would be swallowed and the look would carry on
            // against stale peers.
            throw exception
        }
        catch (_: Exception) {
            null
        }
}
