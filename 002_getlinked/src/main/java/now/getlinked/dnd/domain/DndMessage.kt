package now.getlinked.dnd.domain

import kotlinx.serialization.Serializable

/**
 * Messages exchanged with a peer about the do-not-disturb state.
 *
 * `source` and `sync` are kept as raw [String] wire values rather than enums, so values
 * outside the local [DndSource] and [DndSync] still decode.
 */
@Suppress("MagicNumber")
sealed interface DndMessage {

    /**
     * A DND state frame. Only [on] is required; every other field has a default.
     */
    @Serializable
    data class State(
        val on: Boolean,
        /** Raw source wire value; defaults to [DndSource.Own]. */
        val source: String = DndSource.Own.wire,
        /** Optional end of the DND period; null when none is given. */
        val until: Long? = null,
        /** Whether a peer may change this device's DND; defaults to `true`. */
        val settable: Boolean = true,
        /** Raw sync-direction wire value; defaults to [DndSync.Both]. */
        val sync: String = DndSync.Both.wire,
        /** Whether the Mac controls the phone; defaults to `true`. */
        val macControlsPhone: Boolean = true,
        /** Whether the phone controls the Mac; defaults to `true`. */
        val phoneControlsMac: Boolean = true,
        /** Timestamp of the settings carried in this frame; defaults to `0`. */
        val settingsAt: Long = 0L,
    ) : DndMessage

    /**
     * A command to switch DND [on] or off, with an optional [until] and [only] flag.
     */
    @Serializable
    data class Set(
        val on: Boolean,
        val until: Long? = null,
        val only: Boolean = false,
    ) : DndMessage
}
