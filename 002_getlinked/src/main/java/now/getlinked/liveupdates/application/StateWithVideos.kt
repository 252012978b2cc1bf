/*
 * Packs a remote client state, a Long time and the map from video kind to fingerprint into one
 * Triple, keeping argument order.
 */
package now.getlinked.liveupdates.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.liveupdates.domain.VideoKind
import now.getlinked.remote.application.DeviceRemoteClient

internal object StateWithVideos {
	suspend operator fun invoke(
		state: DeviceRemoteClient.State,
		time: Long,
		videos: Map<VideoKind, Fingerprint>,
	) = Triple(state, time, videos)
}
