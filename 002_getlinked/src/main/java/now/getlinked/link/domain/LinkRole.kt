package now.getlinked.link.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which end of a link handshake a side plays. Each role has a counterpart, [other], played by the side on the
 * far end.
 */
@Serializable
enum class LinkRole(val wireName: String) {
    @SerialName("device") Device("device"),
    @SerialName("mac") Mac("mac"),
    @SerialName("dial") Dialer("dial"),
    @SerialName("answer") Answerer("answer");

    /** [Device] and [Dialer] initiate; [Mac] and [Answerer] wait. */
    val initiates: Boolean get() = this == Device || this == Dialer

    /** The role on the other end of the same link. */
    val other: LinkRole
        get() = when (this) {
            // The pairing is symmetric, so other.other always returns the original role.
            Device -> Mac
            Mac -> Device
            Dialer -> Answerer
            Answerer -> Dialer
        }
}
