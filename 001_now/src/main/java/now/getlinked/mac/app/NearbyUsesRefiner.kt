package now.getlinked.mac.app

import now.getlinked.link.application.UseState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.nearby.application.DirectWifiNegotiator
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyReach

/**
 * Recomputes the failed use states on top of the current negotiator/adapter state:
 *  - whether the device is the peer of a failed Direct Wi-Fi negotiation;
 *  - the current Nearby access, only while Nearby is enabled in the settings.
 * Non-failed states are kept as they are.
 */
internal class NearbyUsesRefiner(private val app: MacApp) :
    suspend (
        Map<Fingerprint, UseState>,
        DirectWifiNegotiator.State,
        NearbyAccess,
    ) -> Map<Fingerprint, UseState> {
    override suspend fun invoke(
        uses: Map<Fingerprint, UseState>,
        now: DirectWifiNegotiator.State,
        access: NearbyAccess,
    ): Map<Fingerprint, UseState> {
        // Only a failed negotiation gives a peer; any other state gives null.
        val negotiated = (now as? DirectWifiNegotiator.State.Failed)?.peer
        // Access is passed as null while Nearby is off, read once per call.
        val health = (if (app.settings.settings.value.nearby) access else null)
        return uses.mapValues { (device, state) ->
            if (state !is UseState.Failed) return@mapValues state
            // The peer flag is true only for the device matching the failed negotiation's peer.
            UseState.Failed(
                NearbyReach.refine(
                    state.failure,
                    negotiated != null && device == negotiated,
                    health,
                ),
            )
        }
    }
}
