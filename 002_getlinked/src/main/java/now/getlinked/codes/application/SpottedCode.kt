package now.getlinked.codes.application

import now.getlinked.codes.domain.OneTimeCodes
import now.getlinked.link.domain.Fingerprint
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.MirroredNotification

/**
 * A one-time code spotted in a notification from a linked [peer]: the [sender] and matched
 * [code], whether the notification was [hidden], the peer's [deviceName], and optionally the
 * posting app's [icon].
 */
data class SpottedCode(
	val peer: Fingerprint,
	val deviceName: String,
	val key: String,
	val app: String,
	val appName: String,
	val sender: String?,
	val code: OneTimeCodes.Found?,
	val hidden: Boolean,
	/** The posting app's icon, if one is known. */
	val icon: AppIconImage? = null,
	val at: Long,
) {
	/**
	 * Recomputed from peer and key on every read, not stored, so codes sharing both get the same
	 * id whatever their other fields hold.
	 */
	val id: String get() = MirroredNotification.identifier(peer, key)
}
