package now.getlinked.designsystem

/**
 * Opacity constants for scrims and translucent tints, kept in one place.
 */
object LinkAlpha {
    /**
     * Disabled and Veil share 0.45 but stay separate, so each can change alone.
     */
    const val Disabled = 0.45f

    const val Veil = 0.45f

    const val Away = 0.7f

    const val OutOfReach = 0.60f

    const val Halo = 0.25f

    const val Tint = 0.10f
}
