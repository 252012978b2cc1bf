package now.getlinked.media.ui

/** The corner the mini-player sits in. */
enum class MiniPlayerCorner {
    /**
     * Declaration order sets the ordinals, TopLeft 0 through BottomRight 3.
     */
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight,
}
