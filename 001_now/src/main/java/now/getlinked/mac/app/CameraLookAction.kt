package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.store.domain.Capability

/** Open the PRO-gated camera view on the Cameras settings page. */
fun cameraLookAction(app: MacApp): (Fingerprint) -> Unit = { device ->
    app.proGate.enter(Capability.Cameras) {
        // Inside the gate's block, set the device first and then show the Cameras page.
        app.camerasPage.look(device.value)
        app.settingsPresenter.show(MacSettingsSection.Cameras)
    }
}
