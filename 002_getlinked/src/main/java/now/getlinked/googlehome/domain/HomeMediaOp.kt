/*
 * Models a requested playback or sound command as a closed set of cases, built from a string field
 * map by the companion parser, which yields null for anything it cannot validate. The sound
 * property separates volume and mute commands so callers can check them against a separate grant.
 */
package now.getlinked.googlehome.domain

/**
 * A desired transport op.
 */
public sealed interface HomeMediaOp {
    /** Sound ops are gated by the phone's sound grant rather than its media grant. */
    public val sound: Boolean
        get() = this is Volume || this is VolumeBy || this is Mute

    public data object Play : HomeMediaOp

    public data object Pause : HomeMediaOp

    public data object Stop : HomeMediaOp

    public data object Next : HomeMediaOp

    public data object Previous : HomeMediaOp

    /**
     * Absolute position; parse builds it only from a non-negative "position", though the
     * constructor itself checks nothing.
     */
    public data class Seek(val positionMs: Long) : HomeMediaOp

    public data class SeekBy(val deltaMs: Long) : HomeMediaOp

    /**
     * From parse, level lies in 0..100, so "101" yields null.
     */
    public data class Volume(val percent: Int) : HomeMediaOp

    /**
     * Parse accepts deltas in -100..100 only.
     */
    public data class VolumeBy(val delta: Int) : HomeMediaOp

    /**
     * Parse needs exactly "true" or "false", so "TRUE" yields null.
     */
    public data class Mute(val muted: Boolean) : HomeMediaOp

    public companion object {
        /** Parses op fields; unknown ops and malformed or out-of-range values parse as null. */
        public fun parse(fields: Map<String, String>): HomeMediaOp? = when (fields["op"]) {
            "play" -> Play
            "pause" -> Pause
            "stop" -> Stop
            "next" -> Next
            "previous" -> Previous
            "seek" -> fields["position"]?.toLongOrNull()?.takeIf { it >= 0 }?.let(::Seek)
            "seekBy" -> fields["delta"]?.toLongOrNull()?.let(::SeekBy)
            "volume" -> fields["level"]?.toIntOrNull()?.takeIf { it in 0..100 }?.let(::Volume)
            "volumeBy" -> fields["delta"]?.toIntOrNull()?.takeIf { it in -100..100 }?.let(::VolumeBy)
            "mute" -> when (fields["muted"]) {
                "true" -> Mute(true)
                "false" -> Mute(false)
                else -> null
            }
            else -> null
        }
    }
}
