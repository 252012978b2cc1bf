/*
 * Builds the display state for viewing one TV, or null when viewing is hidden. state asks
 * TvViewPolicy.offer whether to offer the view and maps the sight to a phase through phaseOf. It
 * also records each TV whose note it has shown in the shared noted set, which notes exposes
 * read-only as a StateFlow. noteGone removes a TV from that set.
 */
package now.getlinked.tvview.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.access.domain.FeatureBlock
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.tvview.domain.TvViewOffer
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.domain.TvViewPolicy
import now.getlinked.tvview.domain.TvViewRefusal

/**
 * With the default callbacks, noteSeen always reports false and noteShown does nothing, so only
 * the noted set limits the note.
 */
class TvViewing(
    private val noteSeen: () -> Boolean = { false },
    private val noteShown: () -> Unit = {},
) {

    private val noted = MutableStateFlow<Set<String>>(emptySet())
    val notes: StateFlow<Set<String>> = noted.asStateFlow()

    fun state(
        tv: String,
        name: String,
        shared: TvPerms?,
        allowsMirror: Boolean,
        offers: Boolean?,
        sight: TvViewSight,
    ): TvViewState? {
        val offer = TvViewPolicy.offer(shared, allowsMirror, offers)
        // offer is Hidden when offers is false or shared denies view, so no state is built.
        if (offer == TvViewOffer.Hidden) return null
        val phase = phaseOf(sight)
        // The note is shown once per TV, on its first showing, unless it was already seen.
        if (phase is TvViewPhase.Showing && tv !in noted.value && !noteSeen()) {
            noteShown()
            noted.update { it + tv }
        }
        // blackNote holds only while showing. After noteGone the TV can show the note again,
        // unless noteSeen reports it as already seen.
        return TvViewState(
            deviceName = name,
            phase = phase,
            needsPro = offer == TvViewOffer.NeedsPro,
            blackNote = tv in noted.value && phase is TvViewPhase.Showing,
            connected = offers != null,
        )
    }

    fun noteGone(tv: String) = noted.update { it - tv }

    // A null (hidden) state and a state that needs Pro both block starting.
    fun mayStart(state: TvViewState?): Boolean = state != null && !state.needsPro

    companion object {
        /**
         * Any Stopped reason other than the three strings listed maps to Off, not to a refusal.
         */
        fun phaseOf(sight: TvViewSight): TvViewPhase = when (sight) {
            TvViewSight.None -> TvViewPhase.Off
            TvViewSight.Asking -> TvViewPhase.Starting
            TvViewSight.WaitingThere -> TvViewPhase.WaitingOnTv
            is TvViewSight.Showing -> TvViewPhase.Showing(sight.width, sight.height)
            is TvViewSight.Blocked -> TvViewPhase.Refused(refusalOf(sight.block))
            is TvViewSight.Stopped -> when (sight.reason) {
                "disconnected" -> TvViewPhase.Refused(TvViewRefusal.Lost)
                "failed" -> TvViewPhase.Refused(TvViewRefusal.Failed)
                "busy" -> TvViewPhase.Refused(TvViewRefusal.Busy)
                else -> TvViewPhase.Off
            }
        }

        fun refusalOf(block: FeatureBlock): TvViewRefusal = when (block) {
            FeatureBlock.Busy -> TvViewRefusal.Busy
            FeatureBlock.Unsupported -> TvViewRefusal.NotCovered
            // All three approval or permission blocks give the same Declined refusal.
            FeatureBlock.Disabled, FeatureBlock.NeedsApproval, is FeatureBlock.NeedsPermission ->
                TvViewRefusal.Declined
        }
    }
}
