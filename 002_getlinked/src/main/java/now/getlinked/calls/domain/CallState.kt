package now.getlinked.calls.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progress of a call. */
@Serializable
enum class CallState {

    /** Still ringing on the phone. */
    @SerialName("ringing")
    Ringing,

    /**
     * The wire value is the serial name, so renaming this constant leaves it unchanged.
     */
    @SerialName("active")
    Active,
}
