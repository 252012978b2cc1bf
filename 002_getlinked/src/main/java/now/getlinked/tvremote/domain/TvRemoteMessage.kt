/*
 * Message kinds for the TV remote, each a kotlinx.serialization class; the sealed interface lets a
 * when over them cover every kind without an else branch.
 */
package now.getlinked.tvremote.domain

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

sealed interface TvRemoteMessage {
    /**
     * A null blocked or screen is left out of the encoded form, because it equals the default.
     */
    @Serializable
    data class Status(
        @EncodeDefault(EncodeDefault.Mode.NEVER) val blocked: String? = null,
        val apps: List<TvApp> = emptyList(),
        @EncodeDefault(EncodeDefault.Mode.NEVER) val screen: String? = null,
    ) : TvRemoteMessage

    @Serializable
    data class Press(val key: String) : TvRemoteMessage

    @Serializable
    data class Launch(val app: String) : TvRemoteMessage

    @Serializable
    data class Text(val text: String) : TvRemoteMessage

    /**
     * Bitte Icons für diese Apps schicken.
     */
    @Serializable
    data class Icons(val apps: List<String>) : TvRemoteMessage

    @Serializable
    data class Icon(val app: String, val icon: String, val png: String) : TvRemoteMessage
}
