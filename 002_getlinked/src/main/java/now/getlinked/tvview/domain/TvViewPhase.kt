/*
 * Viewing phases: Showing carries width and height, and Refused carries the reason.
 */
package now.getlinked.tvview.domain

sealed interface TvViewPhase {

    data object Off : TvViewPhase

    data object Starting : TvViewPhase

    data object WaitingOnTv : TvViewPhase

    data class Showing(val width: Int, val height: Int) : TvViewPhase

    data class Refused(val why: TvViewRefusal) : TvViewPhase

}
