/*
 * Kinds of audio route, serialized as lowercase names from SerialName rather than as the enum
 * constant names.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AudioRouteKind {
    @SerialName("phone") Phone,
    @SerialName("speaker") Speaker,
    @SerialName("bluetooth") Bluetooth,
    @SerialName("wired") Wired,
}
