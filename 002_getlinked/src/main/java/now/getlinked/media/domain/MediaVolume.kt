package now.getlinked.media.domain

/** A volume [level] out of [max]. */
data class MediaVolume(val level: Int, val max: Int) {
    init {
        // This keeps fraction within 0..1 and rules out division by zero.
        require(max > 0 && level in 0..max) { "volume $level of $max" }
    }

    val fraction: Float get() = level.toFloat() / max
}
