/*
 * Closed set of recent-call kinds; serialization reads and writes each by its lowercase
 * SerialName, not the constant name.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RecentCallKind {
    @SerialName("incoming")  Incoming,
    @SerialName("outgoing")  Outgoing,
    @SerialName("missed")    Missed,
    @SerialName("declined")  Declined,
    @SerialName("blocked")   Blocked,
    @SerialName("voicemail") Voicemail,
}
