package now.getlinked.display.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The viewer's rotation request.
 *
 * [Auto] applies no fixed rotation. [Landscape] and [Portrait] are the two fixed bases, and the
 * `-upside-down` variants are their 180° flips. Upside-down is only meaningful for the two fixed
 * bases, which is why it lives in this enum rather than as an independent axis.
 *
 * @property wireName the stable wire/UI string.
 */
@Serializable
enum class DisplayOrientation(val wireName: String) {
    /**
     * The serialization name and wireName must stay equal: serialization uses the first and
     * fromWire the second.
     */
    @SerialName("auto") Auto("auto"),
    @SerialName("landscape") Landscape("landscape"),
    @SerialName("portrait") Portrait("portrait"),
    @SerialName("landscape-upside-down") LandscapeUpsideDown("landscape-upside-down"),
    @SerialName("portrait-upside-down") PortraitUpsideDown("portrait-upside-down");

    /**
     * The fixed base this mode rotates the panel from; [Auto] has no base, so it is treated as its
     * own base.
     */
    val base: DisplayOrientation
        get() = when (this) {
            LandscapeUpsideDown -> Landscape
            PortraitUpsideDown -> Portrait
            else -> this
        }

    /** Whether this mode is the 180° flip of its [base]. */
    val upsideDown: Boolean
        get() = this == LandscapeUpsideDown || this == PortraitUpsideDown

    /**
     * The same flip on [base], so a change of base keeps the upside-down choice. A [base] of [Auto]
     * always yields [Auto].
     */
    fun withBase(base: DisplayOrientation): DisplayOrientation = base.base.upsideDown(upsideDown)

    /**
     * The flipped or unflipped variant of this base, or [Auto] for [Auto], which has no rotation
     * to flip.
     */
    fun upsideDown(on: Boolean): DisplayOrientation = when (base) {
        // Switches on base, so a flipped mode also works: PortraitUpsideDown.upsideDown(false) is
        // Portrait.
        Landscape -> if (on) LandscapeUpsideDown else Landscape
        Portrait -> if (on) PortraitUpsideDown else Portrait
        else -> Auto
    }

    /** The next base in [bases] order, keeping the current flip. */
    val next: DisplayOrientation
        get() = withBase(bases[(bases.indexOf(base) + 1) % bases.size])

    /**
     * bases holds only unflipped modes, so indexOf(base) in next always finds a match.
     * LandscapeUpsideDown.next is PortraitUpsideDown, while PortraitUpsideDown.next is Auto, which
     * drops the flip.
     */
    companion object {
        /** The base cycle order, starting with [Auto]. */
        val bases: List<DisplayOrientation> = listOf(Auto, Landscape, Portrait)

        /** Parses a [wireName], or null for an unknown name. */
        fun fromWire(name: String): DisplayOrientation? = entries.firstOrNull { it.wireName == name }
    }
}
