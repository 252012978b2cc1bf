package now.getlinked.shortcuts.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.withFrameNanos

/**
 * Scrolls the strip by one [step] per frame in [direction] until the scroll position stops
 * changing. A zero direction does nothing.
 */
internal suspend fun scrollWhileMoving(scroll: ScrollState, step: Float, direction: Int) {
    if (direction == 0) return
    withFrameNanos { } // wait for the next frame before the first step
    while (true) {
        val before = scroll.value
        // The sign of direction picks the way, e.g. -1 with a step of 12f scrolls 12px back.
        scroll.scrollBy(direction * step)
        // An unchanged value means the strip hit an end, so the loop stops instead of stepping
        // every frame.
        if (scroll.value == before) return
        withFrameNanos { } // one step per frame
    }
}
