/*
 * Reduces each received map to the live picture of the device whose fingerprint wraps peer, and
 * passes it to downstream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.screen.domain.LivePicture

/** Collector emitting the [peer] device's [LivePicture] from each received map. */
internal class PicturePanelLivePictureCollector<T>(
    private val downstream: FlowCollector<LivePicture?>,
    private val peer: String,
) : FlowCollector<Map<Fingerprint, LivePicture?>> {
    /**
     * Emits null when peer has no key in the map or its value is null.
     */
    override suspend fun emit(value: Map<Fingerprint, LivePicture?>) = downstream.emit(value[Fingerprint(peer)])
}
