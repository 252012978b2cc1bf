/*
 * Gathers general options into one immutable value; every field except version has a default, so a
 * caller can build it from version alone.
 */
package now.getlinked.settings.ui

data class GeneralSettings(
    val version: String,
    val update: UpdateStatus? = null,
    val autoConnect: Boolean = true,
    val showInMenuBar: Boolean = true,
    val messagesShortcut: String = DEFAULT_MESSAGES_SHORTCUT,
    val control: PointerAndKeyboard = PointerAndKeyboard(true, emptyList()),
    val stats: StatsSettings = StatsSettings(),
    val receiveShares: Boolean = true,
    /** Reserve in megabytes. */
    val guestReserveMb: Int = 0,
    val shareReports: Boolean = false,
) {
    companion object {
        /**
         * Shortcut text used when no messagesShortcut argument is given.
         */
        const val DEFAULT_MESSAGES_SHORTCUT = "⌥⌘M"
    }
}
