package now.getlinked.dnd.domain

/** The four sync modes of the pair's Do Not Disturb. */
enum class DndSync(val wire: String) {
    /** The two states stay independent. */
    Off("off"),
    /** A flip on either side agrees on both. */
    Both("both"),
    /** The phone follows the Mac. */
    MacToPhone("macToPhone"),
    /** The Mac follows the phone. */
    PhoneToMac("phoneToMac"),
    ;

    /** Does [side] follow the other side's state under this mode? */
    fun follows(side: DndSide): Boolean = when (this) {
        Off -> false
        Both -> true
        MacToPhone -> side == DndSide.Phone
        PhoneToMac -> side == DndSide.Mac
    }

    companion object {
        /**
         * Returns null for an unknown value instead of a default. Callers choose what to do:
         * settingsOf drops the settings, and parse resets to the defaults.
         */
        fun of(wire: String?): DndSync? = entries.firstOrNull { it.wire == wire }
    }
}
