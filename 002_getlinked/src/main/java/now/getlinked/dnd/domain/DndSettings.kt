package now.getlinked.dnd.domain

/**
 * How the pair's Do Not Disturb states relate — the rule, not the states.
 * [DndSync.Off] holds the two states apart; the other modes let one side follow the other.
 */
data class DndSettings(
    val sync: DndSync = DndSync.Both,
    /** May the Mac drive phones' DND? On by default. */
    val macControlsPhone: Boolean = true,
    /** May phones drive this Mac's DND? On by default. */
    val phoneControlsMac: Boolean = true,
    /** Epoch millisecond the setting was last set — newer wins. */
    val at: Long = 0L,
) {
    /** May [side]'s own DND state be changed by the other side under this setting? */
    fun mayChange(side: DndSide): Boolean = when (side) {
        DndSide.Phone -> macControlsPhone
        DndSide.Mac -> phoneControlsMac
    }

    /** The one-line form the settings are persisted in. */
    fun line(): String = "${sync.wire},$macControlsPhone,$phoneControlsMac,$at"

    companion object {
        /** Reads [line]; a line whose sync mode cannot parse collapses to the defaults. */
        fun parse(line: String): DndSettings {
            // The field order must match line(): sync, macControlsPhone, phoneControlsMac, at.
            val parts = line.split(',')
            // An unknown sync mode discards every other field too, so the whole line resets to the
            // defaults.
            val sync = DndSync.of(parts.getOrNull(0)) ?: return DndSettings()
            return DndSettings(
                sync = sync,
                macControlsPhone = parts.getOrNull(1)?.toBooleanStrictOrNull() ?: true,
                phoneControlsMac = parts.getOrNull(2)?.toBooleanStrictOrNull() ?: true,
                at = parts.getOrNull(3)?.toLongOrNull() ?: 0L,
            )
        }
    }
}
