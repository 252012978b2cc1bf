/*
 * Animates a scroll of 0.8 of the viewport per page; for example, with a 500 px viewport and
 * direction -1, it moves up 400 px.
 */
package now.getlinked.legal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

private suspend fun ScrollState.scrollByPage(direction: Int) {
    animateScrollBy(direction * viewportSize * 0.8f)
}
