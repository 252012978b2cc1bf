/*
 * Declares the navigation actions a settings presenter can request; implementers must supply the
 * first five, while the rest default to doing nothing.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.Fingerprint

interface SettingsNavigator {

    fun showFiles()
    fun sendFile(fingerprint: String)

    fun showFinderPrompt()
    fun closeMirror(peer: Fingerprint)
    fun resetApp()
    /**
     * An implementer that skips overriding this or the methods below makes calls to them silently
     * do nothing.
     */
    fun openFullDiskAccess() { }

    fun browseMac(fingerprint: String) { }
    fun openTerminal(id: Int) { }
    fun disconnectDevice(fingerprint: Fingerprint) { }
}
