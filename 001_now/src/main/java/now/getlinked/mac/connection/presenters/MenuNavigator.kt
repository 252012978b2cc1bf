/*
 * Lists what the menu asks of its host: closing, device connections, settings, files, windows,
 * messages, camera and quitting.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.messages.application.MessageInbox
import now.getlinked.settings.ui.MacSettingsSection

interface MenuNavigator {
    fun closeMenu()
    /**
     * An implementer that ignores connections or camera may skip these no-op defaults.
     */
    fun connectDevice(fingerprint: String) {}
    fun cancelConnect(fingerprint: String) {}
    fun disconnectDevice(fingerprint: String) {}
    fun showSettings(section: MacSettingsSection)
    fun showFiles(fingerprint: String)
    fun revealInFinder(fingerprint: String)
    fun showFinderPrompt()
    fun sendFile(fingerprint: String)
    fun sendFiles(fingerprint: String, paths: List<String>)
    fun showDevice(ids: List<String>)
    fun showScreenPermissions()
    fun showInstall()
    fun showPhone()
    fun showDeviceWindow(fingerprint: String)
    fun showMessages()
    fun showConversation(key: MessageInbox.Key)
    /**
     * The default opens the Audio section of settings.
     */
    fun showAudio() = showSettings(MacSettingsSection.Audio)
    fun startCamera(device: String) {}
    fun stopCamera() {}
    fun quit()
}
