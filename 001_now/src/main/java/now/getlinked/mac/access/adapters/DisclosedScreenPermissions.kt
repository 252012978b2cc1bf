package now.getlinked.mac.access.adapters

import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.permissions.presenters.DisclosureGate
import now.getlinked.permissions.ui.Disclosure

/**
 * A [ScreenPermissions] that shows the matching disclosure before the macOS consent
 * dialog for Screen Recording or Accessibility; the checks go straight to [permissions].
 */
class DisclosedScreenPermissions(
    private val permissions: ScreenPermissions,
    private val disclosures: DisclosureGate,
) : ScreenPermissions by permissions {

    /**
     * The real request runs only as the gate's callback. Every other member comes through `by
     * permissions`, so any new request added to ScreenPermissions bypasses the disclosure.
     */
    override fun requestScreenRecording() =
        disclosures.ask(Disclosure.MacScreenRecording) { permissions.requestScreenRecording() }

    override fun requestControl() =
        disclosures.ask(Disclosure.MacAccessibility) { permissions.requestControl() }
}
