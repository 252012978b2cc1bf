package now.getlinked.mac.app

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RelayTransport

/** Builds each seen device's connection label, keyed by its hex fingerprint, from
 *  its route, network, hotspot role and relay transport. Classification is
 *  [ConnectionLabel.of]'s; devices without a label are left out. */
internal class ConnectionLabelMap :
    suspend (Map<String, LinkRoute>, Map<Fingerprint, LinkNetwork>, Map<Fingerprint, HotspotRole>, Map<String, RelayTransport>) -> Map<String, ConnectionLabel> {
  /**
   * Candidates come from presence and networks only, so a device seen just in hotspots or relay
   * gets no label. E.g. presence {a} and networks {a, b} check a and b once each.
   */
  override suspend fun invoke(
    presence: Map<String, LinkRoute>,
    networks: Map<Fingerprint, LinkNetwork>,
    hotspots: Map<Fingerprint, HotspotRole>,
    relay: Map<String, RelayTransport>,
  ): Map<String, ConnectionLabel> =
    (presence.keys + networks.keys.map { it.value }).mapNotNull { hex ->
      ConnectionLabel.of(
        presence[hex],
        networks[Fingerprint(hex)],
        hotspots[Fingerprint(hex)],
        relay[hex],
      )?.let { hex to it }
    }.toMap()
}
