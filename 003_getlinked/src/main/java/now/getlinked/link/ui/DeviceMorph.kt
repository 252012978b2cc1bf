package now.getlinked.link.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope

/** Shared-element morph scopes threaded into a device card, plus where the morph starts from. */
class DeviceMorph(
    val transition: SharedTransitionScope,
    val visibility: AnimatedVisibilityScope,
    internal val from: MorphFrom,
)
