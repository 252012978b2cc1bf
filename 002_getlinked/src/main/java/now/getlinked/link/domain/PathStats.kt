package now.getlinked.link.domain

/**
 * Summary of the selected ICE candidate path.
 *
 * @param route how the path runs.
 * @param network physical network kind of the local candidate.
 * @param family IPv4 vs IPv6 of the local address.
 * @param localType ICE candidate type of the local side; reads `relay` when the path goes through a relay server.
 * @param remoteType ICE candidate type at the far end.
 * @param localUrl server URL the local candidate came from, if reported and non-empty.
 */
data class PathStats(
    val roundTripMs: Double?,
    val sendRoomBps: Double?,
    val bytesSent: Long,
    val bytesReceived: Long,
    val route: LinkRoute,
    val network: LinkNetwork,
    val family: IpFamily = IpFamily.Unknown,
    val localType: String? = null,
    val remoteType: String? = null,
    val relay: RelayTransport? = null,
    val localUrl: String? = null,
) {
    fun describe(): String = "${localType ?: "?"}/${remoteType ?: "?"} over $family, $route"

    companion object {
        /**
         * Builds the summary from raw stats entries, or `null` if there is
         * no selected / nominated candidate pair to report on.
         *
         * @param direct predicate on the local address; when it holds, a `SameNetwork` path is reported as `Nearby`.
         * @return the built summary, or `null` when no candidate pair is found.
         */
        fun from(entries: List<RtcStatsEntry>, direct: (String) -> Boolean = { false }): PathStats? {
            val byId = entries.associateBy { it.id }
            val transport = entries.firstOrNull { it.type == "transport" }
            // The pair named by the transport entry wins. Only when that is missing or
            // unresolvable does the first succeeded and nominated pair stand in. With neither,
            // there is nothing to report.
            val selectedPair = (transport?.members?.get("selectedCandidatePairId") as? String)?.let { byId[it] }
                ?: entries.firstOrNull {
                    it.type == "candidate-pair" && it.members["state"] == "succeeded" && it.members["nominated"] == true
                } ?: return null
            val local = (selectedPair.members["localCandidateId"] as? String)?.let { byId[it] }
            val remote = (selectedPair.members["remoteCandidateId"] as? String)?.let { byId[it] }
            val localType = local?.members?.get("candidateType") as? String
            val remoteType = remote?.members?.get("candidateType") as? String
            // Falls back to the ip member when address is absent.
            val localAddress = (local?.members?.let { it["address"] ?: it["ip"] }) as? String
            val remoteAddress = (remote?.members?.let { it["address"] ?: it["ip"] }) as? String
            val localNetwork = networkOf(local?.members?.get("networkType") as? String)
            // currentRoundTripTime is reported in seconds, so it is scaled to milliseconds, e.g.
            // 0.042 becomes 42.0. A missing or non-numeric value leaves roundTripMs null.
            val rtt = number(selectedPair, "currentRoundTripTime")?.let { it * 1000 }
            val baseRoute = routeOf(localType, remoteType, localAddress, remoteAddress, localNetwork)
            // Missing byte counters read as 0.
            return PathStats(rtt, number(selectedPair, "availableOutgoingBitrate"),
                number(selectedPair, "bytesSent")?.toLong() ?: 0, number(selectedPair, "bytesReceived")?.toLong() ?: 0,
                if (baseRoute == LinkRoute.SameNetwork && localAddress != null && direct(localAddress)) LinkRoute.Nearby else baseRoute,
                localNetwork, familyOf(localAddress), localType, remoteType,
                if (localType == "relay") RelayTransport.of(local?.members) else null,
                (local?.members?.get("url") as? String)?.takeIf { it.isNotEmpty() })
        }

        internal fun familyOf(address: String?): IpFamily = when {
            address.isNullOrEmpty() -> IpFamily.Unknown
            address.contains(':') -> IpFamily.IPv6
            else -> IpFamily.IPv4
        }

        /**
         * Classifies the path from the candidate types, the addresses on both
         * ends and the local network kind.
         */
        internal fun routeOf(local: String?, remote: String?, localAddress: String? = null, remoteAddress: String? = null, localNetwork: LinkNetwork = LinkNetwork.Unknown): LinkRoute {
            val wifi = localNetwork == LinkNetwork.WiFi || localNetwork == LinkNetwork.Ethernet
            return when {
                local == null || remote == null -> LinkRoute.Unknown
                local == "relay" || remote == "relay" -> LinkRoute.Relayed
                // Reflexive candidates carry mapped addresses, so only non-srflx pairs are
                // compared by address. Relay was already ruled out above, so a relayed path never
                // counts as the same network.
                local != "srflx" && remote != "srflx" && sameLocalNetwork(localAddress, remoteAddress) -> LinkRoute.SameNetwork
                // Both sides reflexive with an identical mapped address count as the same network,
                // but only when the local network is WiFi or Ethernet.
                wifi && local == "srflx" && remote == "srflx" &&
                    !localAddress.isNullOrEmpty() && localAddress == remoteAddress -> LinkRoute.SameNetwork
                // local host candidate against a peer-reflexive remote with
                // no address: same network when the local address is private
                wifi && local == "host" && remote == "prflx" &&
                    remoteAddress.isNullOrEmpty() && privateAddress(localAddress) -> LinkRoute.SameNetwork
                else -> LinkRoute.Internet
            }
        }

        /** Private IPv4 space (10/8, 172.16/12, 192.168/16, 169.254/16) or an fe80 link-local IPv6 address. */
        private fun privateAddress(address: String?): Boolean {
            if (address.isNullOrEmpty()) return false
            if (address.contains(':')) {
                return address.lowercase().startsWith("fe80:")
            }
            val a = ipv4(address) ?: return false
            return privateIpv4(a)
        }

        /**
         * Whether two addresses are local to the same network: private IPv4
         * addresses sharing the first two octets, both IPv6 link-local, or
         * IPv6 addresses sharing the /64 prefix.
         */
        internal fun sameLocalNetwork(a: String?, b: String?): Boolean {
            if (a.isNullOrEmpty() || b.isNullOrEmpty()) return false
            val aIpv6 = a.contains(':')
            val bIpv6 = b.contains(':')
            if (aIpv6 != bIpv6) return false
            if (!aIpv6) {
                val ao = ipv4(a) ?: return false
                val bo = ipv4(b) ?: return false
                return privateIpv4(ao) && privateIpv4(bo) && ao[0] == bo[0] && ao[1] == bo[1]
            }
            // The zone index after '%' and letter case would otherwise make equal addresses
            // compare as different.
            val aa = a.substringBefore('%').lowercase()
            val bb = b.substringBefore('%').lowercase()
            if (aa.startsWith("fe80:") && bb.startsWith("fe80:")) return true
            val ap = ipv6Prefix64(aa) ?: return false
            val bp = ipv6Prefix64(bb) ?: return false
            return ap == bp
        }

        private fun ipv4(address: String): List<Int>? {
            val parts = address.split('.')
            if (parts.size != 4) return null
            // The return inside the inline map exits ipv4 itself, so one bad or out-of-range octet
            // rejects the whole address.
            return parts.map { it.toIntOrNull()?.takeIf { octet -> octet in 0..255 } ?: return null }
        }

        private fun privateIpv4(a: List<Int>): Boolean =
            a[0] == 10 || (a[0] == 172 && a[1] in 16..31) ||
                (a[0] == 192 && a[1] == 168) || (a[0] == 169 && a[1] == 254)

        private fun ipv6Prefix64(address: String): String? {
            // Expands "::" to the zero groups it stands for, e.g. "2001:db8::1" gives head [2001,
            // db8], tail [1] and 5 zeros, so the prefix is "2001:db8:0:0".
            val split = address.split("::", limit = 2)
            val head = split[0].split(':').filter { it.isNotEmpty() }
            val tail = split.getOrNull(1)?.split(':')?.filter { it.isNotEmpty() } ?: emptyList()
            val groups = if (split.size == 2) {
                val missing = 8 - head.size - tail.size
                head + List(missing) { "0" } + tail
            } else {
                head
            }
            // Without "::", an address with fewer than four groups has no /64 prefix to compare.
            if (groups.size < 4) return null
            // Leading zeros are trimmed so that "0db8" and "db8" give the same prefix.
            return groups.take(4).joinToString(":") { it.trimStart('0').ifEmpty { "0" } }
        }

        /** Maps the stats `networkType` string to a [LinkNetwork]. */
        internal fun networkOf(type: String?): LinkNetwork = when (type) {
            "wifi" -> LinkNetwork.WiFi
            "ethernet" -> LinkNetwork.Ethernet
            "vpn" -> LinkNetwork.Vpn
            "cellular" -> LinkNetwork.Cellular
            else -> LinkNetwork.Unknown
        }

        private fun number(entry: RtcStatsEntry, key: String): Double? =
            (entry.members[key] as? Number)?.toDouble()
    }
}
