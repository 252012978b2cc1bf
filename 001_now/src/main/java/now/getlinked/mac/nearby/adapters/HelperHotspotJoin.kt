package now.getlinked.mac.nearby.adapters

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.ports.DirectWifi

/**
 * Joins the phone's personal hotspot through the helper. It only ever joins a hotspot; it never
 * hosts one.
 */
internal class HelperHotspotJoin(
    private val helper: HelperNearby,
    private val log: (String) -> Unit = {},
) : DirectWifi {

    /** The open join requests by id, answered from [heard]. */
    private val joins = ConcurrentHashMap<String, CompletableDeferred<String?>>()
    private val ids = AtomicLong()

    /** The addresses we hold on the joined hotspot; [isDirect] checks against them. */
    @Volatile private var addresses: Set<String> = emptySet()

    /** Whether we are on a hotspot we joined. */
    @Volatile private var joined = false

    override fun kinds(): List<DirectWifiKind> = listOf(DirectWifiKind.Hotspot)

    // We only ever hop onto a hotspot, never host one.
    override fun hosts(): List<DirectWifiKind> = emptyList()

    override suspend fun host(kind: DirectWifiKind): DirectWifiCredentials? = null

    override suspend fun join(credentials: DirectWifiCredentials): Boolean {
        if (credentials.kind != DirectWifiKind.Hotspot) return false

        // A fresh id per request ties each helper reply to its own wait.
        val id = ids.incrementAndGet().toString()
        val answer = CompletableDeferred<String?>()
        joins[id] = answer

        // Base64 keeps spaces in the name or passphrase out of the space-separated command line.
        val ssid = Base64.getEncoder().encodeToString(credentials.name.toByteArray())
        val password = Base64.getEncoder().encodeToString(credentials.passphrase.toByteArray())
        helper.send("join $id $ssid $password")

        // Wait for the helper's answer, and drop the request either way.
        val wifi = try {
            withTimeoutOrNull(JOIN_WAIT) { answer.await() }
        } finally {
            joins.remove(id)
        }

        if (wifi == null) {
            log("Nearby: couldn't join ${credentials.name}")
            return false
        }

        // Set before the address wait, so stop still sends leave even when no address ever shows
        // up.
        joined = true
        // Wait until the interface has an IPv4 address.
        addresses = withTimeoutOrNull(ADDRESS_WAIT) {
            var found = ipv4(wifi)
            while (found.isEmpty()) {
                // Polls every 500 ms; within the 15-second limit that is about 30 checks.
                delay(500)
                found = ipv4(wifi)
            }
            found
        } ?: emptySet()

        log("Nearby: joined ${credentials.name} on $wifi (${addresses.joinToString()})")
        // A join only counts once a non-link-local IPv4 address appears.
        return addresses.isNotEmpty()
    }

    override suspend fun stop() {
        if (!joined) return
        joined = false
        addresses = emptySet()
        helper.send("leave")
    }

    override fun isDirect(address: String): Boolean = address in addresses

    /** A reply line from the helper. */
    fun heard(line: String) {
        val parts = line.split(' ')
        when {
            parts.firstOrNull() == "joined" && parts.size >= 3 -> {
                // A reply for an id that is no longer waiting, such as after the 40-second
                // timeout, is ignored.
                val deferred = joins[parts[1]] ?: return
                // "yes" without an interface name falls back to en0; any other word completes with
                // null, so the join fails.
                deferred.complete(if (parts[2] == "yes") parts.getOrNull(3) ?: "en0" else null)
            }
            else -> {}
        }
    }

    /** The non-link-local IPv4 addresses on the interface [name]. */
    private fun ipv4(name: String): Set<String> {
        val network = runCatching { NetworkInterface.getByName(name) }.getOrNull()
        return network?.inetAddresses?.toList().orEmpty()
            .filterIsInstance<Inet4Address>()
            .filterNot { it.isLinkLocalAddress }
            .mapNotNullTo(LinkedHashSet()) { it.hostAddress }
    }

    private companion object {
        val JOIN_WAIT = 40.seconds
        val ADDRESS_WAIT = 15.seconds
    }
}
