package now.getlinked.tvplay.application

import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvremote.ports.TvControls

/**
 * decorator that routes transport keys to the local player while a video is playing —
 * play/pause becomes the player's toggle and rewind / fast forward become -10 s / +10 s
 * seeks. anything else, and every key when no video is running, goes to the inner controls.
 */
class PlayingTvControls(
    private val inner: TvControls,
    private val player: PlayerController,
) : TvControls {

    override fun press(key: TvKey): Boolean {
        // read once, so every check below uses the same snapshot of the state.
        val current = player.state.value
        // intercept only for a video that is up and running.
        val playing = current?.takeIf { it.kind == PlayKind.Video && it.phase !in OVER }
        // any phase outside OVER counts as running, so keys are intercepted while a video is still
        // transferring too.
        return when {
            playing == null -> inner.press(key)
            // handled keys report true without checking whether the player acted on them.
            key == TvKey.PlayPause -> { player.toggle(); true }
            key == TvKey.Rewind -> { player.seekBy(-SEEK_MS); true }
            key == TvKey.FastForward -> { player.seekBy(SEEK_MS); true }
            else -> inner.press(key)
        }
    }

    override val limit: TvKeysLimit? get() = inner.limit
    override val screenOn: Boolean? get() = inner.screenOn

    // everything else is delegated to the inner controls unchanged.
    override fun apps(): List<TvApp> = inner.apps()
    override fun icon(app: String): ByteArray? = inner.icon(app)
    override fun launch(app: String): Boolean = inner.launch(app)
    override fun type(text: String): Boolean = inner.type(text)

    private companion object {
        const val SEEK_MS = 10_000L
        // only these phases end interception.
        val OVER = setOf(PlayPhase.Stopped, PlayPhase.Failed)
    }
}
