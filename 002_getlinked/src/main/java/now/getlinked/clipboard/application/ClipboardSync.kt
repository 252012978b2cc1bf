package now.getlinked.clipboard.application

import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.domain.ClipMessage
import now.getlinked.clipboard.domain.ClipMessages
import now.getlinked.clipboard.domain.ClipTransfer
import now.getlinked.clipboard.ports.ClipboardSettings
import now.getlinked.clipboard.ports.Pasteboard
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Two-way clipboard sync over the link while [settings] has it on: clips copied here go to every
 * connected peer that takes clips, and clips from a peer are put on the [pasteboard].
 */
class ClipboardSync(
	private val link: LinkChannel,
	private val pasteboard: Pasteboard,
	private val settings: ClipboardSettings,
) {
	/** Ids of the clips sent from here, counting up from 1. */
	private var nextId = 1L

	/** The clip last taken from a peer; copying it here again sends nothing back. */
	private var received: Clip? = null

	/** Each peer's clip still arriving in parts. */
	private val transfers = mutableMapOf<Fingerprint, ClipTransfer>()

	private val registration = link.handle(ClipMessages) { peer, message ->
		when (message) {
			is ClipMessage.Whole -> message.clip?.let(::take)
			// A new transfer replaces a peer's unfinished one; an unusable one is dropped.
			is ClipMessage.Begin -> ClipTransfer.start(message)
				?.let { transfers[peer.fingerprint] = it }
				?: transfers.remove(peer.fingerprint)
			is ClipMessage.Part -> when (val step = transfers[peer.fingerprint]?.add(message)) {
				is ClipTransfer.Step.Done -> {
					transfers.remove(peer.fingerprint)
					take(step.clip)
				}
				ClipTransfer.Step.Broken -> transfers.remove(peer.fingerprint)
				ClipTransfer.Step.Waiting, null -> Unit
			}
		}
	}

	/** A clip was copied here: sends it to every connected peer that takes clips. */
	fun copied(clip: Clip) {
		if (!settings.syncClipboard || clip == received || !ClipMessages.fits(clip)) return
		val messages = ClipMessages.messages(clip, nextId++)
		link.connected.value.filter(ClipMessages::takesClips).forEach { peer ->
			// Stops sending to a peer at its first failed part.
			messages.all { link.send(peer.fingerprint, ClipMessages, it) }
		}
	}

	fun close() {
		registration.cancel()
		transfers.clear()
	}

	private fun take(clip: Clip) {
		if (!settings.syncClipboard) return
		received = clip
		pasteboard.write(clip)
	}
}
