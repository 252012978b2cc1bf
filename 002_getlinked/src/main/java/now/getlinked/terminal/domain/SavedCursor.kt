package now.getlinked.terminal.domain

/** A saved DECSC cursor - position plus the drawing attributes it carries. */
data class SavedCursor(
    val row: Int,
    val col: Int,
    val fg: Int,
    val bg: Int,
    val attrs: Int,
    val origin: Boolean,
    val g0Graphics: Boolean,
    val g1Graphics: Boolean,
    val shifted: Boolean,
)
