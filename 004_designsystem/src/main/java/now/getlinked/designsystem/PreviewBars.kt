package now.getlinked.designsystem

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The system bars a preview device fakes: the inset reserved on each edge, and the size of the punch-hole cutout.
 */
@Immutable
class PreviewBars private constructor(
    val top: Dp,
    val bottom: Dp,
    val start: Dp = 0.dp,
    val end: Dp = 0.dp,
    val cutout: Dp = 0.dp,
    /** Where the punch-hole sits, 0f at the left edge and 1f at the right. */
    val cutoutAt: Float = 0.5f,
) {
    /**
     * The constructor is private, so these are the only bar sets. start, end and cutout default to
     * 0.dp, meaning nothing is reserved on that edge and there is no punch-hole. cutoutAt defaults
     * to 0.5f, centered, as in phone.
     */
    companion object {
        /** A tablet. */
        val tablet = PreviewBars(top = 24.dp, bottom = 48.dp)

        /** A screen with nothing reserved on any edge. */
        val none = PreviewBars(top = 0.dp, bottom = 0.dp)

        /** A phone standing upright with a centered punch-hole. */
        val phone = PreviewBars(top = 44.dp, bottom = 24.dp, cutout = 26.dp)

        /** The inner screen of an open fold, in portrait, with the punch-hole toward the right. */
        val foldInner = PreviewBars(top = 40.dp, bottom = 24.dp, cutout = 26.dp, cutoutAt = 0.82f)

        /** The inner screen of an open fold held landscape. */
        val foldInnerLandscape = PreviewBars(top = 28.dp, bottom = 24.dp, start = 40.dp)

        /** A phone held landscape, with the start edge reserved. */
        val phoneLandscape = PreviewBars(top = 24.dp, bottom = 24.dp, start = 40.dp)

        /** A phone held landscape with button navigation on the end edge. */
        val phoneLandscapeButtons = PreviewBars(top = 24.dp, bottom = 0.dp, start = 40.dp, end = 48.dp)
    }
}
