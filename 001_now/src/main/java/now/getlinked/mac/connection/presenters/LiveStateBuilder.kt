/*
 * Builds a Live state from ring states, wakeable ids, menu media, sound states and per-fingerprint
 * use states, taken in that parameter order.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.find.domain.RingState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.MenuPresenter.Live
import now.getlinked.mac.media.presenters.MenuMedia
import now.getlinked.sound.ui.DeviceSoundUiState

internal object LiveStateBuilder : suspend (
    Map<String, RingState>,
    Set<String>,
    MenuMedia,
    Map<String, DeviceSoundUiState>,
    Map<Fingerprint, UseState>,
) -> Live {
    /**
     * Only these five fields are set here, so the call relies on Live's other fields having
     * defaults until LiveStatesUpdater copies in stages, comingBack, switches and wifiNames.
     */
    override suspend fun invoke(
        p1: Map<String, RingState>,
        p2: Set<String>,
        p3: MenuMedia,
        p4: Map<String, DeviceSoundUiState>,
        p5: Map<Fingerprint, UseState>,
    ) = Live(
        rings = p1,
        wakeable = p2,
        media = p3,
        sound = p4,
        uses = p5,
    )
}
