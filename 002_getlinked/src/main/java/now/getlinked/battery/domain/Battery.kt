/*
 * Models a battery as a checked 0 to 100 percentage with charging and plugged flags, plus a
 * factory that scales raw readings.
 */
package now.getlinked.battery.domain

import kotlin.ranges.coerceIn

data class Battery(val level: Int, val charging: Boolean, val plugged: Boolean = charging) {

    init {
        require(level in 0..100) { "level $level isn't a percentage" }
    }

    val low: Boolean get() = level <= LOW && !charging

    companion object {

        const val LOW = 20

        /**
         * Returns null for a negative level or a non-positive scale; for example, level 7 on scale
         * 15 gives (700 + 7) / 15 = 47.
         */
        fun of(level: Int, scale: Int, charging: Boolean, plugged: Boolean = charging): Battery? {
            if (level < 0 || scale <= 0) return null
            return Battery(
                // Rounded percentage of the raw level on the given scale
                level = ((level * 100 + scale / 2) / scale).coerceIn(0, 100),
                charging = charging,
                plugged = plugged || charging,
            )
        }
    }
}
