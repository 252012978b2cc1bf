package now.getlinked.display.domain

/**
 * maxPixels bounds the area on its own, apart from the side limits.
 */
data class DecoderLimits(
    val maxWidth: Int,
    val maxHeight: Int,
    val maxPixels: Long,
    /**
     * The codec takes frame sizes in multiples of this step, so the size
     * is aligned before the request.
     */
    val widthAlignment: Int = 2,
    val heightAlignment: Int = 2,
)
