package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import now.getlinked.input.domain.ScreenEdge

/**
 * Ease the preview out to the [side]'s rest position, unless a drag is in progress.
 */
internal suspend fun snapToSide(
    place: Animatable<Offset, AnimationVector2D>,
    arrangement: Arrangement,
    side: ScreenEdge,
    dragging: MutableState<Boolean>,
) {
    // A drag owns the position, so easing now would fight the per-move snapTo calls.
    if (!dragging.value) place.animateTo(arrangement.device(side).topLeft, SNAP)
}
