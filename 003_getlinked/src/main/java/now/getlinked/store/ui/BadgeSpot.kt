package now.getlinked.store.ui

import androidx.compose.ui.geometry.Offset

/** A circular spot: a centre and a radius. */
private class BadgeSpot private constructor(val centre: Offset, val radius: Float) {
    /**
     * The private constructor means only this companion can build spots, so None is the only
     * instance.
     */
    companion object {
        /** The empty sentinel: a zero-radius spot at the origin. */
        val None = BadgeSpot(Offset.Zero, 0f)
    }
}
