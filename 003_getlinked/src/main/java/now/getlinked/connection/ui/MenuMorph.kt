/*
 * Pairs a shared-transition scope with an animated-visibility scope so both pass as one value.
 */
package now.getlinked.connection.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope

class MenuMorph(
    val transition: SharedTransitionScope,
    val visibility: AnimatedVisibilityScope,
)
