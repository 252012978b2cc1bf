package now.getlinked.remote.domain

/**
 * The zoom/pan over a picture's whole-image view, all in one viewport's 0..1
 * fractions: [scale] the zoom over the fitted size, [x]/[y] which part of the
 * zoomed picture the view's top-left shows. Built on the viewport aspect
 * ([fitWidth]/[fitHeight], 1x1 for the fully scaled view): the slack of an
 * axis that still fits is split equally on both sides.
 */
public data class PictureZoom(
    val scale: Float = 1f,
    val x: Float = 0f,
    val y: Float = 0f,
    val fitWidth: Float = 1f,
    val fitHeight: Float = 1f,
) {
    /** Whether the view sits meaningfully above the fitted size. */
    public val zoomed: Boolean get() = scale > 1f + EPSILON

    /**
     * The farthest zoom: double the viewport fill of a free axis, never less
     * than [MAX].
     */
    public val maxScale: Float get() = maxOf(
        MAX,
        FILL_HEADROOM * maxOf(1f / fitWidth, 1f / fitHeight),
    )

    /**
     * The picture's width in viewport widths. For example, fitWidth 0.5 at scale 3 shows 1.5
     * viewports of picture, so 1/3 of it is visible.
     */
    public val shownWidth: Float get() = scale * fitWidth
    public val shownHeight: Float get() = scale * fitHeight

    /** The viewport width showing picture; 1 whenever the axis still fits. */
    public val visibleWidth: Float get() = minOf(1f, 1f / shownWidth)

    /** The viewport height showing picture; 1 whenever the axis still fits. */
    public val visibleHeight: Float get() = minOf(1f, 1f / shownHeight)

    /**
     * Here x is a picture fraction, so it becomes a view offset of -x * shownWidth. An axis that
     * fits ignores x and is centered.
     */
    public val left: Float get() = edge(x, shownWidth)
    public val top: Float get() = edge(y, shownHeight)

    /**
     * A copy for a resized fit, keeping the zoom. Unchanged or non-positive
     * sizes return this.
     */
    public fun fitted(width: Float, height: Float): PictureZoom =
        if (width == fitWidth && height == fitHeight || width <= 0f || height <= 0f) this
        else copy(fitWidth = width.coerceAtMost(1f), fitHeight = height.coerceAtMost(1f)).clamped()

    /**
     * A pinch: zooms by [ratio] with the content under ([focusX], [focusY]) -
     * view fractions at the pre-zoom scale - held under the fingers.
     */
    public fun pinched(
        focusX: Float,
        focusY: Float,
        ratio: Float,
    ): PictureZoom {
        // The focus must be mapped at the old scale, before the copy, so that the same picture
        // point is placed back under the fingers.
        val (pictureX, pictureY) = toPicture(focusX, focusY)
        // For example, fitWidth 0.25 gives maxScale 8, because 2 * 1/0.25 is above MAX.
        val next = (scale * ratio).coerceIn(1f, maxScale)
        // Solves left + pictureX * shown = focusX with left = -x * shown. clamped() may still move
        // it at the picture's edges.
        return copy(
            scale = next,
            x = pictureX - focusX / (next * fitWidth),
            y = pictureY - focusY / (next * fitHeight),
        ).clamped()
    }

    /** A pan drag by [dx]/[dy] viewport fractions. */
    public fun panned(
        dx: Float,
        dy: Float,
    ): PictureZoom = copy(x = x - dx / shownWidth, y = y - dy / shownHeight).clamped()

    /** A view fraction, as a fraction of the picture. */
    public fun toPicture(
        viewX: Float,
        viewY: Float,
    ): Pair<Float, Float> = (viewX - left) / shownWidth to
        (viewY - top) / shownHeight

    /** A fraction of the picture, as a view fraction at the current zoom. */
    public fun toView(
        pictureX: Float,
        pictureY: Float,
    ): Pair<Float, Float> = (left + pictureX * shownWidth) to
        (top + pictureY * shownHeight)

    /**
     * The view following a drawn point: the origin shifts just enough to keep
     * the point within [marginX]/[marginY] fractions of the visible viewport.
     * No motion when it already is.
     */
    public fun following(
        pictureX: Float,
        pictureY: Float,
        marginX: Float,
        marginY: Float,
    ): PictureZoom {
        // Unzoomed, the whole picture is in view, so there is nothing to follow.
        if (!zoomed) return this
        return copy(
            x = follow(x, pictureX, visibleWidth, marginX),
            y = follow(y, pictureY, visibleHeight, marginY),
        ).clamped()
    }

    /**
     * Every public transform ends here, so scale stays within 1..maxScale and the view never runs
     * past the picture's far edge.
     */
    private fun clamped(): PictureZoom {
        val s = scale.coerceIn(1f, maxScale)
        // The origin ranges over 0..1 - 1/shown. For example, shown 2 allows 0..0.5. An axis that
        // fits collapses the range to 0.
        return PictureZoom(
            s,
            x.coerceIn(0f, (1f - 1f / (s * fitWidth)).coerceAtLeast(0f)),
            y.coerceIn(0f, (1f - 1f / (s * fitHeight)).coerceAtLeast(0f)),
            fitWidth,
            fitHeight,
        )
    }

    public companion object {
        /** Anything this far above 1x counts as zoomed; tolerates pinch wobble around 1x. */
        private const val EPSILON: Float = 0.001f

        /** The least [maxScale]. */
        public const val MAX: Float = 4f

        /** The fill headroom over the free axis in [maxScale]. */
        public const val FILL_HEADROOM: Float = 2f

        /** The follow border width as a fraction of the visible viewport. */
        public const val MARGIN_SHARE: Float = 0.1f

        /** The follow border floor in dp, for small viewports. */
        public const val MARGIN_MIN_DP: Float = 32f

        /** The pan margin for a viewport of [viewDp] across - the follow border as a viewport fraction. */
        public fun margin(viewDp: Float): Float =
            if (viewDp <= 0f) MARGIN_SHARE else maxOf(MARGIN_SHARE, MARGIN_MIN_DP / viewDp)

        /**
         * A [viewWidth] x [viewHeight] viewport's share of [ratio] content
         * fitted whole: one axis keeps all of it; non-positive sizes give 1x1.
         */
        public fun fit(
            viewWidth: Float,
            viewHeight: Float,
            ratio: Float,
        ): Pair<Float, Float> = when {
            // Degenerate input falls back to the fully scaled 1x1 view rather than dividing by
            // zero.
            viewWidth <= 0f || viewHeight <= 0f || ratio <= 0f -> 1f to 1f
            // A viewport wider than the content keeps the full height. For example, 200x100 with
            // ratio 1 gives 0.5 to 1, and 100x200 gives 1 to 0.5.
            viewWidth / viewHeight > ratio -> viewHeight * ratio / viewWidth to 1f
            else -> 1f to (viewWidth / ratio) / viewHeight
        }
    }
}

/**
 * The view fraction of the picture's leading edge: centered while the axis
 * fits, otherwise shifted by the origin [at].
 */
private fun edge(
    at: Float,
    shown: Float,
): Float = if (shown <= 1f) (1f - shown) / 2f else -at * shown

/** The origin moved just enough to keep [pointer] within the margin of the visible span. */
private fun follow(at: Float, pointer: Float, visible: Float, margin: Float): Float {
    // A fitting axis cannot pan.
    if (visible >= 1f) return at
    // The margin is capped at half so the two borders never cross. For example, margin 0.1 and
    // visible 0.5 give a border of 0.05.
    val edge = margin.coerceIn(0f, 0.5f) * visible
    return when {
        // With at 0.3, visible 0.5 and edge 0.05, pointer 0.32 moves the origin to 0.27.
        pointer < at + edge -> pointer - edge
        // With the same values, pointer 0.78 passes 0.75 and moves the origin to 0.33.
        pointer > at + visible - edge -> pointer - visible + edge
        else -> at
    }
}
