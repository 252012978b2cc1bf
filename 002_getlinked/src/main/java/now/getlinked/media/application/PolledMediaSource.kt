package now.getlinked.media.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import now.getlinked.link.ports.LinkChannel
import now.getlinked.media.domain.MediaArtwork
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaState
import now.getlinked.media.ports.MediaPlayback
import now.getlinked.media.ports.PlayerReading
import now.getlinked.media.ports.PolledPlayers

/**
 * A [MediaPlayback] source that polls a [PolledPlayers] backend and publishes the result over
 * the link.
 *
 * It polls only while the link reports watchers.
 */
class PolledMediaSource(
	link: LinkChannel,
	private val players: PolledPlayers,
	private val clock: () -> Long,
	private val scope: CoroutineScope,
	private val everyMs: Long = EVERY_MS,
) : MediaPlayback {

	val publisher: MediaPublisher = MediaPublisher(link, this, clock) { work ->
		scope.launch { work() }
	}
	/**
	 * Launched during construction, after publisher exists. collectLatest cancels the running loop
	 * at its delay when watchers drop to none; distinctUntilChanged keeps watcher-set changes that
	 * leave it non-empty from restarting the loop.
	 */
	private val polling: Job = scope.launch {
		publisher.watchers
			.map { it.isNotEmpty() }
			.distinctUntilChanged()
			.collectLatest { watched ->
				while (watched) {
					poll()
					delay(everyMs)
				}
			}
	}

	private var last: PlayerReading? = null
	private var artworkKey: String? = null
	private var artwork: MediaArtwork? = null
	private var soon: Job? = null

	override fun perform(command: MediaCommand) {
		// last is null before the first poll and after a failed read.
		players.perform(last, command)
		// Re-read shortly after a command so its effect is published promptly.
		soon?.cancel()
		// Cancelling the pending re-read means a burst of commands yields one poll, 300 ms after
		// the last.
		soon = scope.launch {
			delay(AFTER_COMMAND_MS)
			poll()
		}
	}

	// A polled source does not support routing.
	override fun route(id: String) {}

	fun close() {
		polling.cancel()
		publisher.close()
	}

	internal fun poll() {
		val reading = runCatching { players.read() }.getOrNull()
		last = reading

		// Re-fetch the artwork only when the artwork key changes.
		val key = reading?.nowPlaying?.artwork
		// artworkKey is updated even when the fetch fails or is oversized, so that artwork is not
		// retried until the key changes.
		if (key != artworkKey) {
			artworkKey = key
			artwork = reading?.let { r ->
				key?.let {
					runCatching { players.artwork(r) }.getOrNull()
						// Artwork larger than 256 KiB is dropped.
						?.takeIf { b -> b.size <= 262_144 }
						?.let { b -> MediaArtwork(artworkId(key), b) }
				}
			}
		}
		val published = artwork

		// The artwork bytes travel separately; only its id goes into the now-playing state.
		val nowPlaying = reading?.nowPlaying?.copy(
			artwork = published?.id,
			updatedAt = clock(),
		)
		publisher.update(MediaState(nowPlaying, reading?.volume), published)
	}

	companion object {
		/** Cadence for the periodic re-read while watched. */
		const val EVERY_MS = 1_000L

		/** How soon a re-read follows a command. */
		const val AFTER_COMMAND_MS = 300L

		// Number of trailing letters and digits of the key kept in an artwork id.
		private const val ID_LENGTH = 32

		/**
		 * The artwork id for an artwork [key]: `p` plus the last [ID_LENGTH] letters and digits
		 * of the key, or `0` when it has none.
		 */
		fun artworkId(key: String): String {
			// For example, "ab-12" gives "pab12" and "--" gives "p0".
			val tail = key.filter(Char::isLetterOrDigit).takeLast(ID_LENGTH)
			return "p" + tail.ifEmpty { "0" }
		}
	}
}
