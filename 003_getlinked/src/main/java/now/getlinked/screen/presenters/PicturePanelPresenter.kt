package now.getlinked.screen.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import now.getlinked.screen.domain.LivePicture
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.screen.ui.PicturePanelEvent
import now.getlinked.screen.ui.PicturePanelUiState
import now.getlinked.screen.ui.PictureStats
import now.getlinked.stats.domain.DeviceStats

// Picture panel state: shown only while opened and a picture exists; closes itself
// when the picture goes away.
class PicturePanelPresenter(
    scope: CoroutineScope,
    picture: Flow<LivePicture?>,
    stats: Flow<DeviceStats>,
    size: Flow<Pair<Int, Int>?>,
    private val choose: (PictureChoice?) -> Unit,
    private val keep: (PictureRoute, PictureChoice) -> Unit,
    // Whether the stats panel is on-screen, so its stats are sampling. Driven
    // from the open/close edges below — NOT tied to the picture existing.
    private val sampling: (Boolean) -> Unit = {},
) {
    // Open = the panel is on-screen AND picture stats should sample. Plain state from the
    // edges, not a combine over `picture` — see `sampling`.
    private val open = MutableStateFlow(false)

    // Started eagerly, so the combine runs with no collectors and `state` starts at null. It stays
    // null while closed or while there is no picture.
    val state: StateFlow<PicturePanelUiState?> =
        combine(open, picture, stats, size) { isOpen, pic, dev, px ->
            if (isOpen && pic != null) {
                PicturePanelUiState(
                    picture = pic,
                    stats = PictureStats.of(pic, dev, px),
                )
            } else {
                null
            }
        }.stateIn(scope, SharingStarted.Eagerly, null)

    // Latest observed picture, so Keep can pin a route+choice without re-collecting.
    private var latest: LivePicture? = null

    init {
        // Remember the latest picture and close the panel once the picture is gone.
        picture
            .onEach { pic ->
                latest = pic
                // Only an open panel is closed, so `sampling(false)` is never sent for a panel
                // that was never opened.
                if (pic == null && open.value) close()
            }.launchIn(scope)
    }

    // Opens the panel and starts stat sampling.
    fun open() {
        // Only a closed-to-open edge proceeds, so repeated `open()` calls send `sampling(true)`
        // once. `close()` has the matching guard, so the sampling calls always alternate.
        if (open.value) return
        // The flag is set before the callback, so an `open()` made from inside `sampling` returns
        // early.
        open.value = true
        sampling(true)
    }

    fun onEvent(event: PicturePanelEvent) {
        when (event) {
            is PicturePanelEvent.Choose -> choose(event.choice)
            is PicturePanelEvent.BackToAuto -> choose(PictureChoice())
            // Pins the last observed picture's kind and choice, then clears the choice. This does
            // nothing if no picture has been observed yet.
            PicturePanelEvent.Keep -> latest?.let { keep(it.kind, it.choice); choose(null) }
            PicturePanelEvent.Close -> close()
        }
    }

    private fun close() {
        // Same edge guard as `open()`. This makes `Close` and picture loss safe to repeat.
        if (!open.value) return
        open.value = false
        sampling(false)
    }
}
