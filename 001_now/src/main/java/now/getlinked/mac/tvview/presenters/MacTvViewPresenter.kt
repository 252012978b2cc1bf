package now.getlinked.mac.tvview.presenters

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.screen.application.DeviceScreenService
import now.getlinked.tvview.application.TvViewSight
import now.getlinked.tvview.application.TvViewState
import now.getlinked.tvview.application.TvViewing
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewUiState

/**
 * The Mac tvView presenter — binds this tab's mirror windows (each window's `frame` / `waiting` /
 * `state` / `failed`), the access store, the paired TV targets, the Pro gate and the per-TV link
 * reachability into a per-TV view state, eagerly `stateIn`'d to the presenter scope, and handles the
 * view's events. The only composable here is [Video], an `Image` of one TV's mirror `frame`.
 *
 * @param mirrors      this tab's live viewing windows.
 * @param screens      the `show` ping sent to a TV on (re)start.
 * @param access       the access store — state read, then `forget` on a manual (re)start.
 * @param targets      the paired-TV targets offering the screen, keyed by fingerprint.
 * @param allowsMirror the Pro gate.
 * @param connected    the per-TV link-reachability map.
 * @param scope        the presenter scope.
 * @param noteSeen     passed on to [TvViewing].
 * @param noteShown    passed on to [TvViewing].
 */
class MacTvViewPresenter(
    private val mirrors: MirrorWindows,
    private val screens: DeviceScreenService,
    private val access: MacFeatureAccess,
    targets: StateFlow<Map<String, MacTvViewTarget>>,
    allowsMirror: StateFlow<Boolean>,
    connected: StateFlow<Map<String, Boolean>>,
    scope: CoroutineScope,
    noteSeen: () -> Boolean = { false },
    noteShown: () -> Unit = {},
) {
    // Declared before [views], because property initializers run in order and [views] combines
    // `viewing.notes`.
    private val viewing = TvViewing(noteSeen, noteShown)

    /** Each open window's frame size + waiting + reconnecting + failed, keyed by TV (re-bound whenever the window list changes). */
    private val windows: Flow<Map<String, WindowView>> =
        mirrors.windows.transformLatest { list ->
            emitAll(
                if (list.isEmpty()) flowOf(emptyMap())
                else combine(
                    list.map { w ->
                        combine(w.frame, w.waiting, w.state, w.failed) { frame, waiting, mirror, failed ->
                            WindowView(w.fingerprint.value, frame?.let { it.width to it.height }, waiting, mirror.reconnecting, failed)
                        }
                    },
                ) { all -> all.associateBy { it.tv } },
            )
        }

    /** Per-TV phase, keyed by TV; TVs the gate has no state for are left out. */
    private val views =
        combine(
            targets,
            windows,
            access.states,
            allowsMirror,
            combine(connected, viewing.notes) { reach, notes -> reach to notes },
        ) { tvs, win, access, pro, (reach, _) ->
            // A `Mirror` block on the TV surfaces as a blocked sight.
            tvs.mapNotNull { (tv, target) ->
                val blocked = access[Fingerprint(tv)]?.let { it[DeviceFeature.Mirror] } as? FeatureAccessState.Blocked
                // A TV with no reachability entry passes `null` here; when `viewing.state` returns
                // `null` the TV is dropped from the map rather than kept with a default state.
                viewing.state(tv, target.name, target.perms, pro, reach[tv], sightOf(win[tv], blocked?.block))?.let { tv to it }
            }.toMap()
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /** The render-only UI state, projected from [views]. */
    val states: StateFlow<Map<String, TvViewUiState>> =
        views.map { it.mapValues { (_, v) -> uiState(v) } }
            .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /** Handles one UI event for one TV. */
    fun onEvent(tv: String, event: TvViewEvent) {
        val fp = Fingerprint(tv)
        when (event) {
            TvViewEvent.Start -> {
                // The gate decides whether Start is allowed in the current phase.
                if (!viewing.mayStart(views.value[tv])) return
                // (Re)start: close this TV's window if one is open, clear its Mirror access state,
                // then reopen the window inline and ping the TV.
                if (mirrors.windows.value.any { it.fingerprint == fp }) mirrors.close(fp)
                // Cleared between close and reopen, so a `Blocked` state left over from the last
                // session cannot win in [sightOf] over the fresh window.
                access.forget(fp, DeviceFeature.Mirror)
                // The reopen happens even when nothing was closed, so Start also opens a first
                // window.
                mirrors.openInline(fp)
                screens.show(fp)
            }
            // Drop the note and close this TV's window.
            TvViewEvent.Stop -> { viewing.noteGone(tv); mirrors.close(fp) }
            // Only the note goes; unlike Stop, the window stays open.
            TvViewEvent.DismissNote -> viewing.noteGone(tv)
        }
    }

    /** The picture for one TV — an `Image` of its mirror `frame`; nothing while it has no window or frame. */
    @Composable
    fun Video(tv: String, modifier: Modifier) {
        val windows by mirrors.windows.collectAsState()
        // Keyed on the list as well as the TV, so a closed-and-reopened window (a new entry in the
        // list) is found again; returning early draws nothing.
        val window = remember(windows, tv) { windows.find { it.fingerprint.value == tv } } ?: return
        // Collected from whichever window was found last, so a reopen switches to the new window's
        // frames.
        val frame by window.frame.collectAsState()
        // `Fit` keeps the frame's aspect ratio and shows all of it inside the modifier's bounds.
        frame?.let { Image(it, contentDescription = null, modifier, contentScale = ContentScale.Fit, filterQuality = FilterQuality.High) }
    }

    /** Bundle the UI state with the callbacks + the [Video] picture. */
    fun views(states: Map<String, TvViewUiState>): MacTvViews =
        MacTvViews(states, ::onEvent, { tv, modifier -> Video(tv, modifier) })

    /**
     * One window's facts mapped onto the neutral [TvViewSight]: no window, then a Mirror block,
     * then failure / reconnecting as a stop with its reason, then a frame, waiting, or asking.
     */
    private fun sightOf(view: WindowView?, refused: FeatureBlock?): TvViewSight = when {
        // The checks below are ordered, and the first match wins.
        view == null -> TvViewSight.None
        // A block outranks failure, reconnecting and any frame still held, so a refused TV never
        // shows a stale picture.
        refused != null -> TvViewSight.Blocked(refused)
        // Failure comes before reconnecting; a window that is both reports "failed".
        view.failed -> TvViewSight.Stopped("failed")
        view.reconnecting -> TvViewSight.Stopped("disconnected")
        // A frame counts only while the window is neither failed nor reconnecting; the pair is
        // width to height.
        view.frame != null -> TvViewSight.Showing(view.frame.first, view.frame.second)
        view.waiting -> TvViewSight.WaitingThere
        else -> TvViewSight.Asking
    }

    /** Projects one TV's phase onto its render-only UI state. */
    private fun uiState(view: TvViewState) =
        TvViewUiState(view.deviceName, view.phase, view.needsPro, view.blackNote, view.connected)
}
