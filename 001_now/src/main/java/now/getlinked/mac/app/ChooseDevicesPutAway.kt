package now.getlinked.mac.app

import now.getlinked.store.presenters.ChooseDevicesPresenter

/** Reads and stores the device chooser's put-away setting in the Mac settings. */
internal class ChooseDevicesPutAway(private val app: MacApp) : ChooseDevicesPresenter.PutAway {
  override fun key() = app.settings.settings.value.chooseDevicesAwayFor
  override fun set(key: String) {
    // Copies the current settings, so only chooseDevicesAwayFor changes and other fields keep
    // their values.
    app.settings.update { it.copy(chooseDevicesAwayFor = key) }
  }
}
