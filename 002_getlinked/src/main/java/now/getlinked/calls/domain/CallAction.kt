/*
 * Each constant is serialized by its SerialName, so renaming a constant leaves its serialized form
 * unchanged.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Commands that control a call. */
@Serializable
enum class CallAction {
    @SerialName("answer") Answer,
    @SerialName("decline") Decline,
    @SerialName("silence") Silence,
    /**
     * The serialized name is camel case hangUp, unlike the lowercase one-word names.
     */
    @SerialName("hangUp") HangUp,
    @SerialName("mute") Mute,
    @SerialName("route") Route,
}
