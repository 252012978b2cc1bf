/*
 * Closed set of serializable messages for the USB link; because the interface is sealed, a when
 * over received messages can be checked for exhaustiveness.
 */
package now.getlinked.link.domain

import kotlinx.serialization.Serializable

sealed interface UsbMessage {
    /**
     * When decoding, fields with defaults may be missing from the input and then take these
     * values.
     */
    @Serializable
    data class Hi(
        val fingerprint: String,
        val kind: String,
        val again: Boolean = false,
        val v: Int = 1
    ) : UsbMessage

    @Serializable
    data class Connect(val byUser: Boolean = false) : UsbMessage

    @Serializable
    data class Answer(val go: Boolean) : UsbMessage

    @Serializable
    data class Call(val byUser: Boolean = false) : UsbMessage
}
