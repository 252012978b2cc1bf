package now.getlinked.mac.access.adapters

import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.permissions.presenters.DisclosureGate
import now.getlinked.permissions.ui.Disclosure

/**
 * A [Launcher] that shows the matching disclosure before opening the Screen Recording
 * or Accessibility settings pages; every other target opens directly.
 * Mirrors [DisclosedScreenPermissions].
 */
class DisclosedLauncher(
    private val launcher: Launcher,
    private val disclosures: DisclosureGate,
) : Launcher {

    /**
     * Only an exact string match gets a disclosure; a target that differs by any character, even
     * one pointing at the same page, opens directly.
     */
    override fun open(target: String) {
        when (target) {
            // The open is handed to the gate as a callback rather than run here.
            SCREEN_RECORDING -> disclosures.ask(Disclosure.MacScreenRecording) { launcher.open(target) }
            ACCESSIBILITY -> disclosures.ask(Disclosure.MacAccessibility) { launcher.open(target) }
            else -> launcher.open(target)
        }
    }

    /**
     * Revealing paths never shows a disclosure.
     */
    override fun reveal(paths: List<String>) = launcher.reveal(paths)

    /**
     * These must stay identical to the matching settingsPage values, or those pages open without a
     * disclosure.
     */
    private companion object {
        const val SCREEN_RECORDING = "x-apple.systempreferences:com.apple.preference.security?Privacy_ScreenCapture"
        const val ACCESSIBILITY = "x-apple.systempreferences:com.apple.preference.security?Privacy_Accessibility"
    }
}
