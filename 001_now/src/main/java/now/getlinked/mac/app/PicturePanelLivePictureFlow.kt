/*
 * Narrows a flow of fingerprint-keyed live pictures to one device's picture by wrapping each
 * downstream collector in PicturePanelLivePictureCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.screen.domain.LivePicture

/** Flow adapter mapping a screen-keyed [source] to one device's [LivePicture] stream. */
internal class PicturePanelLivePictureFlow(
    private val source: Flow<Map<Fingerprint, LivePicture?>>,
    private val peer: String,
) : Flow<LivePicture?> {
    /**
     * Every collect call starts a new collection of source.
     */
    override suspend fun collect(collector: FlowCollector<LivePicture?>) =
        source.collect(PicturePanelLivePictureCollector<Map<Fingerprint, LivePicture?>>(collector, peer))
}
