package now.getlinked.tvplay.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.tvplay.application.PlayItem
import now.getlinked.tvplay.application.PlayOnTvSender
import now.getlinked.tvplay.application.PlayProgress
import now.getlinked.tvplay.domain.PlayAction
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvplay.domain.PlayRules

/**
 * The **Play·On·TV** flow, headless — it shows what to play and **you choose the TV** from [tvs].
 * Each pick is checked on its own (access, reachability, the TV's support and, for a file, the
 * route), then the item is sent and its progress followed.
 *
 * Everything heavier is an injection ([sender], [connect], [plays], [route], [upgrade]) so the
 * presenter only wires them.
 */
class PlayOnTvPresenter(
    private val sender: PlayOnTvSender,
    private val item: PlayItem,
    tvs: StateFlow<List<PlayOnTvTarget>>,
    /**
     * Live: is the access plan included? Re-read at every pick and on every [plan] push.
     */
    private val allowed: () -> Boolean,
    private val connect: suspend (String) -> (() -> Unit)?,
    private val plays: (String) -> Boolean,
    private val route: suspend (String) -> LinkRoute?,
    private val scope: CoroutineScope,
    private val upgrade: () -> Unit,
    private val dismiss: () -> Unit,
    /**
     * Fired when the screen is gone and the TV has been let go.
     */
    private val ended: () -> Unit = {},
    /**
     * The TV to pick right away — exactly the tap you'd make in [PlayOnTvPhase.Choosing], just done
     * for you. `null` picks nothing.
     */
    preselect: String? = null,
    /**
     * Pushes that say the plan may have changed; each one re-reads [allowed].
     */
    plan: Flow<*> = emptyFlow<Unit>(),
) {
    private val names = tvs
    private val phase = MutableStateFlow<PlayOnTvPhase>(PlayOnTvPhase.Choosing)
    // This holds the access as read at construction until a pick or a [plan] push re-reads it.
    private val pro = MutableStateFlow(allowed())
    private var release: (() -> Unit)? = null
    private var id: Int? = null
    private var following: Job? = null

    /** The last send ended (or never started), so the transport may go; see [letGo]. */
    internal var over = true
    private var dismissed = false

    /** The TV list, the phase and the access, combined into what the screen shows. */
    val state: StateFlow<PlayOnTvUiState> = combine(names, phase, pro) { d, p, g ->
        PlayOnTvUiState(item = itemOf(item), tvs = d, phase = p, needsPro = !g)
    }.stateIn(scope, SharingStarted.Eagerly, PlayOnTvUiState(itemOf(item), names.value, needsPro = !pro.value))

    init {
        // A plan change re-reads the access, so the upsell follows it.
        plan.onEach { pro.value = allowed() }.launchIn(scope)
        // This runs after the plan subscription, so the preselected pick already sees live access
        // updates.
        if (preselect != null) pick(preselect)
    }

    fun onEvent(event: PlayOnTvEvent) {
        when (event) {
            is PlayOnTvEvent.Pick -> pick(event.tv)
            PlayOnTvEvent.PlayPause -> control(
                if ((phase.value as? PlayOnTvPhase.Video)?.let { it.playing && !it.ended } == true) PlayAction.Pause else PlayAction.Play,
            )
            is PlayOnTvEvent.SeekBy -> (phase.value as? PlayOnTvPhase.Video)?.let {
                // An unknown position counts as 0, and an unknown length leaves no upper bound.
                // For example, at 5_000 a step of -10_000 gives -5_000, which clamps to 0.
                val target = (it.atMs ?: 0L) + event.ms
                control(PlayAction.Seek, target.coerceIn(0, it.lengthMs ?: Long.MAX_VALUE))
            }
            is PlayOnTvEvent.SeekTo -> control(PlayAction.Seek, event.ms)
            // Stop is sent before finish(), which may release the TV.
            PlayOnTvEvent.Stop -> { control(PlayAction.Stop); finish() }
            PlayOnTvEvent.Dismiss -> finish()
            PlayOnTvEvent.Upgrade -> upgrade()
        }
    }

    private fun nameOf(tv: String): String = names.value.firstOrNull { it.id == tv }?.name.orEmpty()

    /** Checks the access and `tv`'s transport, then sends or explains. */
    private fun pick(tv: String) {
        // Only a fresh choice or a retry after a problem starts a pick. Taps while connecting,
        // sending or playing are ignored, so one pick never overlaps another.
        if (phase.value !is PlayOnTvPhase.Choosing && phase.value !is PlayOnTvPhase.Problem) return
        val tvName = nameOf(tv)
        pro.value = allowed() // a gated pick sees the access as it is *now*, not as it was at entry
        if (!pro.value) {
            phase.value = PlayOnTvPhase.Problem(tvName, PlayOnTvProblem.NotIncluded)
            return
        }
        // This is set before the coroutine starts, so a second tap during the connect hits the
        // guard above.
        phase.value = PlayOnTvPhase.Connecting(tvName)
        scope.launch {
            // Picking again lets the previously connected TV go.
            release?.invoke()
            // A `null` release means the TV couldn't be reached.
            release = connect(tv)
            // Dismissed while connecting: let the TV go right away.
            if (dismissed) { letGo(); return@launch }
            if (release == null) {
                phase.value = PlayOnTvPhase.Problem(tvName, PlayOnTvProblem.Unreachable)
                return@launch
            }
            // The TV can't play this: ask for an update.
            if (!plays(tv)) {
                phase.value = PlayOnTvPhase.Problem(tvName, PlayOnTvProblem.Update)
                return@launch
            }
            // A file is only sent over a route the rules allow for files; a link goes regardless.
            if (item is PlayItem.File && !PlayRules.fileAllowed(route(tv))) {
                phase.value = PlayOnTvPhase.Problem(tvName, PlayOnTvProblem.Relay)
                return@launch
            }
            send(tv, tvName)
        }
    }

    /**
     * Sends the item and follows the TV's progress, letting the TV go once the send is over.
     */
    private fun send(tv: String, tvName: String) {
        val (sent, progress) = sender.send(Fingerprint(tv), item)
        id = sent
        // This is cleared before following starts, so a finish() during the send defers the
        // release to the progress collector.
        over = false
        // A previous follow is cancelled so its late updates can't overwrite this send's phase.
        following?.cancel()
        following = scope.launch {
            progress.collect {
                phase.value = phaseOf(tvName, it)
                // The `!over` check releases the TV once per send, even if several progress
                // updates report it over.
                if (it.over && !over) { over = true; letGo() }
            }
        }
    }

    // Before any send, [id] is null and every control is dropped.
    private fun control(action: PlayAction, at: Long? = null) { id?.let { sender.control(it, action, at) } }

    /**
     * The screen is going, for any reason: let the TV go now if no send is running, otherwise once
     * it is over.
     */
    private fun finish() {
        // This is set first, so letGo() below reports [ended], and a connect still in flight lets
        // the TV go when it returns.
        dismissed = true
        if (over) letGo() // else: [over] flipping lets it go when the send is over
        dismiss()
    }

    /**
     * Releases the TV; once **dismissed**, also stops following the send and reports [ended].
     */
    internal fun letGo() {
        // Nulling it makes a repeated letGo() release nothing twice.
        release?.invoke()
        release = null
        // Before dismissal only the TV is released; the collector keeps updating the phase.
        if (dismissed) {
            following?.cancel()
            ended()
        }
    }

    internal fun phaseOf(tv: String, p: PlayProgress): PlayOnTvPhase {
        // A total of 0 or less gives no fraction; 25 sent of 100 gives 0.25.
        val fraction = if (p.total > 0) p.sent.toFloat() / p.total else null
        return when (p.stage) {
            PlayProgress.Stage.Offering -> PlayOnTvPhase.Sending(tv, null)
            PlayProgress.Stage.Declined, PlayProgress.Stage.Failed ->
                PlayOnTvPhase.Problem(tv, problemOf(p.reason))
            // At the end only Opened and NoApp are told apart; everything else takes its problem
            // from the reason.
            PlayProgress.Stage.Ended -> when (p.phase) {
                PlayPhase.Opened -> PlayOnTvPhase.Opened(tv)
                PlayPhase.NoApp -> PlayOnTvPhase.Problem(tv, PlayOnTvProblem.NoApp)
                else -> PlayOnTvPhase.Problem(tv, problemOf(p.reason))
            }
            PlayProgress.Stage.On -> when (p.phase) {
                // Accepted, nothing on screen yet. A video file being received already shows the
                // controls; anything else keeps "Sending…".
                null, PlayPhase.Receiving ->
                    if (item is PlayItem.File && item.kind == PlayKind.Video && p.phase == PlayPhase.Receiving)
                        // No position or length is known yet, so these controls show none.
                        PlayOnTvPhase.Video(tv, playing = true, buffering = true, received = fraction)
                    else PlayOnTvPhase.Sending(tv, fraction)
                PlayPhase.Opened -> PlayOnTvPhase.Opened(tv)
                PlayPhase.NoApp -> PlayOnTvPhase.Problem(tv, PlayOnTvProblem.NoApp)
                // Buffering counts as playing so the play/pause control stays on Pause.
                PlayPhase.Buffering, PlayPhase.Playing, PlayPhase.Paused, PlayPhase.Ended -> PlayOnTvPhase.Video(
                    tv = tv,
                    playing = p.phase == PlayPhase.Playing || p.phase == PlayPhase.Buffering,
                    buffering = p.phase == PlayPhase.Buffering,
                    ended = p.phase == PlayPhase.Ended,
                    atMs = p.atMs,
                    lengthMs = p.lengthMs,
                    // A complete transfer shows no fraction.
                    received = fraction?.takeIf { it < 1f },
                )
                PlayPhase.Showing -> PlayOnTvPhase.Showing(tv)
                // A failed playback always reads as Unsupported, whatever the reason says.
                PlayPhase.Failed -> PlayOnTvPhase.Problem(tv, PlayOnTvProblem.Unsupported)
                PlayPhase.Stopped -> PlayOnTvPhase.Problem(tv, problemOf(p.reason))
            }
        }
    }

    companion object {
        /** One seek step backward or forward, in milliseconds. */
        const val SEEK_STEP_MS = 10_000L

        fun itemOf(item: PlayItem): PlayOnTvItem = when (item) {
            is PlayItem.File -> PlayOnTvItem(item.file.name, item.kind)
            is PlayItem.Link -> PlayOnTvItem(item.link.url, PlayKind.Link, youTube = item.link is PlayLink.YouTube)
        }

        /**
         * A null or unknown reason falls back to Failed.
         */
        fun problemOf(reason: String?): PlayOnTvProblem = when (reason) {
            "not-included" -> PlayOnTvProblem.NotIncluded // the TV's side of the same gate
            "disconnected" -> PlayOnTvProblem.Disconnected
            "replaced" -> PlayOnTvProblem.Replaced
            "tv" -> PlayOnTvProblem.StoppedOnTv
            "unsupported" -> PlayOnTvProblem.Update
            "relay" -> PlayOnTvProblem.Relay
            "space" -> PlayOnTvProblem.Space
            else -> PlayOnTvProblem.Failed
        }
    }
}
