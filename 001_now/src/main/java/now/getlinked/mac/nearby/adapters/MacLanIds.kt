/*
 * Builds the set of LanIds for the site-local IPv4 addresses on the Mac's active non-tunnel
 * interfaces, or returns a list supplied through a system property instead. Any exception during
 * enumeration yields an empty set.
 */
package now.getlinked.mac.nearby.adapters

import androidx.compose.runtime.internal.StabilityInferred
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import now.getlinked.nearby.domain.LanId

// Mac'in şu anki yerel IPv4 ağlarının kimlikleri; tünel ve sanal arabirimler atlanır.
@StabilityInferred(parameters = 0)
object MacLanIds {

    /**
     * Names are matched by prefix, so "ap" excludes every interface whose name starts with "ap".
     */
    private val tunnels = listOf("utun", "ipsec", "ppp", "gif", "stf", "awdl", "llw", "bridge", "anpi", "ap")

    fun current(): Set<String> {
        // link.nearby.lan sistem özelliği verilmişse arabirimler yerine o virgüllü liste kullanılır
        System.getProperty("link.nearby.lan")?.let { injected ->
            return injected.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
        // Sorting by name and collecting into a LinkedHashSet give a stable order and drop
        // duplicates.
        return runCatching {
            (NetworkInterface.getNetworkInterfaces()?.let { Collections.list(it) }.orEmpty())
                .filter { iface ->
                    iface.isUp && !iface.isLoopback && !iface.isVirtual &&
                        !iface.isPointToPoint && tunnels.none { iface.name.startsWith(it) }
                }
                .sortedBy { it.name }
                .flatMap { iface ->
                    iface.interfaceAddresses.mapNotNull { entry ->
                        val address = entry.address as? Inet4Address ?: return@mapNotNull null
                        // Only 10/8, 172.16/12 and 192.168/16 addresses pass.
                        if (!address.isSiteLocalAddress) return@mapNotNull null
                        address.hostAddress?.let { LanId.of(it, entry.networkPrefixLength.toInt()) }
                    }
                }
                .toCollection(LinkedHashSet())
        }.getOrDefault(emptySet())
    }
}
