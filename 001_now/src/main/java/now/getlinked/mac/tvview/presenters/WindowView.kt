package now.getlinked.mac.tvview.presenters

import kotlin.Pair

/**
 * What the TV view window shows: the TV, its picture's size once known, and whether it is
 * waiting, reconnecting or has failed.
 */
internal data class WindowView(
    val tv: String,
    /** The picture's width and height, or null before the first one. */
    val frame: Pair<Int, Int>?,
    val waiting: Boolean,
    val reconnecting: Boolean,
    val failed: Boolean
)
