package now.getlinked.input.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A stream's edge on the user's virtual desktop. */
@Serializable
enum class ScreenEdge(val wireName: String) {
    /**
     * The SerialName and wireName strings must stay identical so serialisation and fromWire agree.
     */
    @SerialName("left") Left("left"),
    @SerialName("right") Right("right"),
    @SerialName("top") Top("top"),
    @SerialName("bottom") Bottom("bottom"),
    ;

    val opposite: ScreenEdge
        get() = when (this) {
            Left -> Right
            Right -> Left
            Top -> Bottom
            Bottom -> Top
        }

    /** True for the left and right edges, which run vertically. */
    val vertical: Boolean get() = this == Left || this == Right

    companion object {
        /**
         * An unknown name yields null rather than throwing.
         */
        fun fromWire(name: String): ScreenEdge? = entries.firstOrNull { it.wireName == name }
    }
}
