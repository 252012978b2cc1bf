package now.getlinked.mac.tvplay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.share.adapters.FileShareSource
import now.getlinked.tvplay.application.PlayItem
import now.getlinked.tvplay.application.PlayOnTvSender
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.ui.PlayOnTvEvent
import now.getlinked.tvplay.ui.PlayOnTvPhase
import now.getlinked.tvplay.ui.PlayOnTvPresenter
import now.getlinked.tvplay.ui.PlayOnTvTarget

/**
 * Drives a single Play on TV sheet for the Mac app. Holds one
 * [PlayOnTvPresenter] at a time and exposes it as [sheet].
 */
class MacPlayOnTv(
    private val sender: PlayOnTvSender,
    private val tvs: StateFlow<List<PlayOnTvTarget>>,
    private val allowed: () -> Boolean,
    private val connect: suspend (String) -> (() -> Unit)?,
    private val plays: (String) -> Boolean,
    private val route: suspend (String) -> LinkRoute?,
    private val parent: CoroutineScope,
    private val upgrade: () -> Unit,
    private val plan: Flow<*> = emptyFlow<Nothing>(),
) {
    private val mutableSheet = MutableStateFlow<PlayOnTvPresenter?>(null)

    /** The live sheet, or null. */
    val sheet: StateFlow<PlayOnTvPresenter?> = mutableSheet.asStateFlow()

    /**
     * Opens the sheet for an already-classified item. If a previous session
     * is still open it is dismissed first, so a new play replaces the old one.
     */
    fun open(item: PlayItem, tv: String?): PlayOnTvPresenter {
        // Dismiss any prior session so there is at most one live sheet.
        mutableSheet.value?.onEvent(PlayOnTvEvent.Dismiss)

        // A fresh scope per session, child of [parent]'s job.
        val scope = CoroutineScope(parent.coroutineContext + Job(parent.coroutineContext[Job]))

        // Declared first so the close callback can refer to it; it clears the
        // sheet only while this is still the tracked one.
        lateinit var presented: PlayOnTvPresenter
        // compareAndSet keeps a late close from a replaced session from clearing the newer sheet
        // that took its place.
        presented = PlayOnTvPresenter(
            sender = sender,
            item = item,
            tvs = tvs,
            allowed = allowed,
            connect = connect,
            plays = plays,
            route = route,
            scope = scope,
            upgrade = upgrade,
            dismiss = { mutableSheet.compareAndSet(presented, null) },
            ended = { scope.cancel() },
            preselect = tv,
            plan = plan,
        )
        // The sheet is published only after the presenter is built, so observers never see a
        // half-made session.
        mutableSheet.value = presented
        return presented
    }

    companion object {
        /**
         * Waits until the presenter's phase settles (a problem, video, showing,
         * opened, or a send whose progress reached 1) and returns the reason
         * from [MacPlayOnTvProblems] for it, or null when it is not a problem.
         */
        suspend fun outcome(presenter: PlayOnTvPresenter): String? = MacPlayOnTvProblems.reasonOf(
            presenter.state.first { state ->
                val phase = state.phase
                // A Sending phase with null progress counts as 0, so it settles only once a real
                // progress value reaches 1. If no phase here ever matches, this call suspends
                // until the caller is cancelled.
                phase is PlayOnTvPhase.Problem ||
                        phase is PlayOnTvPhase.Video ||
                        phase is PlayOnTvPhase.Showing ||
                        phase is PlayOnTvPhase.Opened ||
                        (phase is PlayOnTvPhase.Sending &&
                                (phase.progress ?: 0f) >= 1f)
            }.phase,
        )
    }

    /**
     * Reads [paths] and starts the play, returning whether something was sent.
     * Files other than the one played are closed. Replaces any open session.
     */
    fun playFiles(tv: String?, paths: List<String>): Boolean {
        val items = FileShareSource.items(paths)
        val item = items.firstNotNullOfOrNull(PlayItem::of)
        // Items are compared by identity, so only the file actually played stays open. When
        // nothing is playable, every item is closed. runCatching keeps one failed close from
        // skipping the others.
        items.filter { it !== item?.file }.forEach { runCatching(it::close) }
        // Nothing is opened here, so any current sheet stays as it was.
        if (item == null) return false
        open(item, tv)
        return true
    }

    /** Starts a play for a link found in [text]. Returns whether one was found. */
    fun playLink(tv: String?, text: String): Boolean {
        // Text without a link leaves the current sheet untouched.
        val play = PlayLink.find(text) ?: return false
        open(PlayItem.Link(play), tv)
        return true
    }
}
