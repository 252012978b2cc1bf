package now.getlinked.tvremote.ports

import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvKeysLimit

/**
 * The TV-facing adapter's commands. Every command returns true/false.
 */
interface TvControls {
    /** TV's key limit. null = unknown. */
    val limit: TvKeysLimit?

    /** The TV's own screen state when known. null = adapter can't say. */
    val screenOn: Boolean?
        get() = null

    /** Installed apps. */
    fun apps(): List<TvApp>

    /** An app's icon. null if unavailable. */
    fun icon(app: String): ByteArray?

    /** Presses a key. */
    fun press(key: TvKey): Boolean

    /** Types text on the TV's keyboard. */
    fun type(text: String): Boolean

    /** Launches an app. */
    fun launch(app: String): Boolean
}
