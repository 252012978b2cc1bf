package now.getlinked.remote.domain

/**
 * Room kept below the picture: the docked Mac keyboard's height, else the Android keyboard's, never negative.
 */
object PictureRoom {
    /**
     * Only null falls through, so a docked height of 0 still wins.
     */
    fun below(dockedMacKeyboard: Float?, androidKeyboard: Float?): Float =
        (dockedMacKeyboard ?: androidKeyboard ?: 0f).coerceAtLeast(0f)
}
