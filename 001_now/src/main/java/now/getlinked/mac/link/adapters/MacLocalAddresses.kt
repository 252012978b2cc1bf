/*
 * Returns the IPv4 addresses of active, non-loopback interfaces as strings, leaving out link-local
 * ones. Any exception during enumeration yields an empty set, and so does a null interface list.
 */
package now.getlinked.mac.link.adapters

import androidx.compose.runtime.internal.StabilityInferred
import java.net.Inet4Address
import java.net.NetworkInterface

@StabilityInferred(parameters = 1)
object MacLocalAddresses {
    fun current(): Set<String> =
        runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .filterIsInstance<Inet4Address>()
                .filterNot { it.isLinkLocalAddress }
                .mapNotNull { it.hostAddress }
                .toSet()
        }.getOrDefault(emptySet())
}
