package now.getlinked.sessionwindow.domain

/** A window shape; [ratio] is width over height. */
data class WindowAspect(val width: Int, val height: Int) {
    val ratio: Float get() = width.toFloat() / height

    /** Nearest limiting aspect, not a fill. A non-positive side gives [DEFAULT]. */
    fun fitted(): WindowAspect = when {
        // Checked first, since a zero height makes ratio infinite or NaN.
        width <= 0 || height <= 0 -> DEFAULT
        ratio > MAX_RATIO -> WIDEST
        ratio < MIN_RATIO -> TALLEST
        else -> this
    }

    companion object {
        const val MAX_RATIO = 2.39f
        /**
         * 100 / 239, the inverse of MAX_RATIO. For example, 32:9 is about 3.56 and fits to WIDEST,
         * while 9:32 fits to TALLEST.
         */
        const val MIN_RATIO = 0.41841003f

        private val WIDEST = WindowAspect(239, 100)
        private val TALLEST = WindowAspect(100, 239)

        /** Until the feed has decoded anything to size itself to, and the shape a
         * window keeps if it never does. */
        val DEFAULT = WindowAspect(16, 10)

        /** A terminal's window. */
        val TERMINAL = WindowAspect(16, 10)

        /** A portrait camera feed. */
        val TALL_CAMERA = WindowAspect(9, 16)

        /** [TALL_CAMERA] from the other side. */
        val WIDE_CAMERA = WindowAspect(16, 9)

        /** The shape for a listening session. */
        val LISTENING = WindowAspect(16, 9)
    }
}
