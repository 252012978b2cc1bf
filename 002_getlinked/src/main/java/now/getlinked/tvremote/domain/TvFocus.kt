package now.getlinked.tvremote.domain

/**
 * Picks where the focus goes when a direction is pressed.
 *
 * Only items ahead in the key's direction count. Items that overlap the current one
 * across that direction (zero sideways distance) are preferred; among the candidates
 * the one with the smallest ahead distance plus [ASIDE_WEIGHT] times the sideways
 * distance wins.
 */
object TvFocus {

    private const val ASIDE_WEIGHT = 3

    /** Index of the item the focus should move to, or null when nothing lies that way. */
    fun next(from: TvBox, items: List<TvBox>, key: TvKey): Int? {
        // Keys other than the four directions give zero ahead, so nothing qualifies and the result
        // is null. Boxes equal to `from` and boxes level with it on that axis are skipped.
        val aheadBoxes = items.withIndex()
            .filter { (_, box) -> box != from && ahead(from, box, key) > 0 }
        val inLine = aheadBoxes.filter { aside(from, it.value, key) == 0 }
        val candidates = inLine.ifEmpty { aheadBoxes }
        // Ties go to the lowest index. For example, ahead 10 and aside 2 scores 16, which beats
        // ahead 4 and aside 5 at 19.
        return candidates.minByOrNull { (_, box) ->
            ahead(from, box, key) + ASIDE_WEIGHT * aside(from, box, key)
        }?.index
    }

    /** How far [box] lies in [key]'s direction; positive means ahead of [from]. */
    private fun ahead(from: TvBox, box: TvBox, key: TvKey): Int = when (key) {
        // Screen y grows downward, so Up is a smaller centreY.
        TvKey.Up -> from.centreY - box.centreY
        TvKey.Down -> box.centreY - from.centreY
        TvKey.Left -> from.centreX - box.centreX
        TvKey.Right -> box.centreX - from.centreX
        else -> 0
    }

    /** Sideways distance across [key]'s direction; zero when the items overlap on that axis. */
    private fun aside(from: TvBox, box: TvBox, key: TvKey): Int = when (key) {
        TvKey.Up, TvKey.Down -> gap(from.left, from.right, box.left, box.right)
        else -> gap(from.top, from.bottom, box.top, box.bottom)
    }

    /**
     * Touching edges give 0. For example, 0..10 against 15..20 gives 5.
     */
    private fun gap(aStart: Int, aEnd: Int, bStart: Int, bEnd: Int): Int =
        maxOf(0, maxOf(bStart - aEnd, aStart - bEnd))
}
