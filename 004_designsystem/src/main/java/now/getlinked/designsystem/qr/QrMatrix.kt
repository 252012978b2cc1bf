package now.getlinked.designsystem.qr

/**
 * Two fixed rows of on/off modules forming a finder-like pattern.
 */
private val FINDER_LIKE: List<BooleanArray> =
    listOf(
        booleanArrayOf(true, false, true, true, true, false, true, false, false, false, false),
        booleanArrayOf(false, false, false, false, true, false, true, true, true, false, true),
    )
