/*
 * Copies a Live state with new connect stages and the three Triple parts filled in, leaving rings,
 * wakeable, media, sound and uses unchanged.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.connection.presenters.MenuPresenter.Live

internal object LiveStatesUpdater : suspend (
    Live,
    Map<Fingerprint, ConnectStage>,
    Triple<Set<Fingerprint>, Map<String, LinkRoute>, Map<Fingerprint, String>>,
) -> Live {
    override suspend fun invoke(
        p1: Live,
        p2: Map<Fingerprint, ConnectStage>,
        p3: Triple<Set<Fingerprint>, Map<String, LinkRoute>, Map<Fingerprint, String>>,
    ) = p1.copy(
        stages = p2,
        comingBack = p3.first,
        switches = p3.second,
        wifiNames = p3.third,
    )
}
