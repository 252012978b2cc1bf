package now.getlinked.mac.media.ports

import now.getlinked.media.domain.MediaCommand

/**
 * The Mac's Now Playing port: publishes the current track to the system and
 * hands on the media commands it receives.
 */
interface NowPlayingCenter {
    /**
     * Receives every command a remote control fired. Settable so a handler can
     * be bound after the port exists.
     */
    var onCommand: (MediaCommand) -> Unit

    /** Publish the current track. */
    fun show(info: NowPlayingInfo)

    /** Clear the Now Playing card. */
    fun clear()

    /** A silent [NowPlayingCenter] — every publish a no-op. */
    object None : NowPlayingCenter {
        // A handler assigned here is kept, but nothing here ever calls it.
        override var onCommand: (MediaCommand) -> Unit = {}

        // The info is dropped, so clear has nothing to remove.
        override fun show(info: NowPlayingInfo) {}

        override fun clear() {}
    }
}
