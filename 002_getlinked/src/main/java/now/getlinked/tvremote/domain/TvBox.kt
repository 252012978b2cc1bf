package now.getlinked.tvremote.domain

/** Where something sits on screen. Only the edges and centre matter for choosing a neighbour. */
data class TvBox(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    /**
     * Integer division truncates, e.g. left 0 and right 5 give centreX 2.
     */
    val centreX: Int get() = (left + right) / 2
    val centreY: Int get() = (top + bottom) / 2
}
