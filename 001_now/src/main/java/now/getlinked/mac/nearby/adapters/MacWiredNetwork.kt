package now.getlinked.mac.nearby.adapters

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * macOS wired network check: requires an enabled non-loopback en* interface with
 * a non-link-local IPv4 address that is not a Wi-Fi device as reported by
 * networksetup; if that lookup fails, no interface is excluded as Wi-Fi.
 */
internal object MacWiredNetwork {
    /**
     * Any exception while listing interfaces or addresses makes the answer false rather than
     * propagating.
     */
    fun onEthernet(): Boolean = runCatching {
        Collections.list(NetworkInterface.getNetworkInterfaces()).any { iface ->
            iface.isUp &&
                !iface.isLoopback &&
                iface.name.startsWith("en") &&
                iface.name !in wifiPorts &&
                Collections.list(iface.inetAddresses).any { it is Inet4Address && !it.isLinkLocalAddress }
        }
    }.getOrDefault(false)

    /**
     * Lazy, so networksetup runs at most once per process and later adapter changes are not seen.
     */
    private val wifiPorts: Set<String> by lazy {
        val output = runCatching {
            val process = ProcessBuilder("/usr/sbin/networksetup", "-listallhardwareports")
                .redirectErrorStream(true)
                .start()
            process.waitFor(5, TimeUnit.SECONDS)
            process.inputStream.bufferedReader().readText()
        }.getOrDefault("")
        wifiDevices(output)
    }

    /**
     * Lines are trimmed; "Hardware Port: Wi-Fi" then "Device: en0" yields {"en0"}. Only the very
     * next line is read, and a blank device is dropped.
     */
    internal fun wifiDevices(output: String): Set<String> =
        output.lineSequence()
            .map { it.trim() }
            .toList()
            .let { lines ->
                lines.indices
                    .filter { lines[it].startsWith("Hardware Port:") && (lines[it].contains("Wi-Fi") || lines[it].contains("AirPort")) }
                    .mapNotNullTo(mutableSetOf()) { lines.getOrNull(it + 1)?.removePrefix("Device:")?.trim()?.takeIf(String::isNotEmpty) }
            }
}
