/*
 * Coroutine task that tells the governed streams that video for one peer was dropped, passing the
 * fingerprint's raw value.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope
import now.getlinked.link.domain.Fingerprint

internal class VideoDroppedNotifier(
    private val app: MacApp,
    private val peer: Fingerprint,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.governedStreams.videoDropped(peer.value)
    }
}
