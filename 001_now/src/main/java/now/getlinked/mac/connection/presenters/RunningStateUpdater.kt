/*
 * Merges connection labels, batteries, presence data and a whole Live state into a copy of a
 * Running state. Battery keys are changed from Fingerprint to each fingerprint's value. The Triple
 * is unpacked by position into seen, paused, signedOut, nearby and hotspotOffers, and every Live
 * field is copied across one to one.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.MenuPresenter.Live
import now.getlinked.mac.connection.presenters.MenuPresenter.Running
import now.getlinked.presence.domain.Seen

internal object RunningStateUpdater : suspend (
    Running,
    Map<String, ConnectionLabel>,
    Map<Fingerprint, Battery>,
    Triple<Map<String, Seen>, Pair<Set<String>, Set<String>>, Pair<Set<String>, Set<String>>>,
    Live,
) -> Running {
    /**
     * If two fingerprints share a value, mapKeys keeps whichever entry comes later in iteration
     * order, so only one battery remains for that key.
     */
    override suspend fun invoke(
        p1: Running,
        p2: Map<String, ConnectionLabel>,
        p3: Map<Fingerprint, Battery>,
        p4: Triple<Map<String, Seen>, Pair<Set<String>, Set<String>>, Pair<Set<String>, Set<String>>>,
        p5: Live,
    ) = p1.copy(
        connections = p2,
        batteries = p3.mapKeys { it.key.value },
        seen = p4.first,
        paused = p4.second.first,
        signedOut = p4.second.second,
        nearby = p4.third.first,
        hotspotOffers = p4.third.second,
        rings = p5.rings,
        wakeable = p5.wakeable,
        media = p5.media,
        sound = p5.sound,
        uses = p5.uses,
        stages = p5.stages,
        comingBack = p5.comingBack,
        switches = p5.switches,
        wifiNames = p5.wifiNames,
    )
}
