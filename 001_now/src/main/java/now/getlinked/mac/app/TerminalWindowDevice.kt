package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/**
 * Looks up a window's device from the host's window rows; null when no row
 * has the given id.
 */
internal class TerminalWindowDevice(private val app: MacApp) : (Int) -> Fingerprint? {
    /**
     * Reads the current rows snapshot; if ids repeat, the first matching row wins.
     */
    override fun invoke(windowId: Int) =
        app.terminalHost.rows.value
            .firstOrNull { row ->
                row.id ==
                    windowId
            }?.device
}
