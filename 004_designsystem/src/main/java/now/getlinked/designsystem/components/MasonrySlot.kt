package now.getlinked.designsystem.components

/**
 * A tile's landing slot in a staggered masonry column.
 *
 * * [column] — which column the tile sits in.
 * * [y] — how far the tile is offset down from the top of its column.
 */
public data class MasonrySlot(val column: Int, val y: Int)
