package now.getlinked.tvremote.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

/**
 * Scroll the app carousel one step back, animated.
 */
suspend fun scrollCarouselBack(scroll: ScrollState, step: Float) {
    // A negative delta scrolls toward the start; ScrollState clamps the position between zero and
    // maxValue.
    scroll.animateScrollBy(-step)
}

/** Scroll the app carousel one step forward, animated. */
suspend fun scrollCarouselForward(scroll: ScrollState, step: Float) {
    scroll.animateScrollBy(step)
}
