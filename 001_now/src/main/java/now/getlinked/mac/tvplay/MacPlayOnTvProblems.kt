package now.getlinked.mac.tvplay

import now.getlinked.tvplay.ui.PlayOnTvPhase
import now.getlinked.tvplay.ui.PlayOnTvProblem

object MacPlayOnTvProblems {
    /** Maps a problem phase to its short reason code; null when the phase is not a problem. */
    fun reasonOf(phase: PlayOnTvPhase): String? =
        (phase as? PlayOnTvPhase.Problem)?.let { problem ->
            when (problem.problem) {
                // A Problem phase with no problem set reports null, the same as a phase that is
                // not a problem.
                null -> null
                PlayOnTvProblem.NotIncluded -> "pro"
                PlayOnTvProblem.Relay -> "relay"
                // Both cases share one reason code.
                PlayOnTvProblem.Unreachable, PlayOnTvProblem.Disconnected -> "unreachable"
                PlayOnTvProblem.Update -> "update"
                PlayOnTvProblem.Space -> "space"
                else -> "failed"
            }
        }
}
