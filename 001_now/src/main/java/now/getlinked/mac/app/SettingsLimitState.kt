package now.getlinked.mac.app

import now.getlinked.mac.settings.presenters.SettingsPresenter
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.DeviceLimit
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.ChooseDevicesUiState

/**
 * Builds the settings limit state: the paused devices (only while the account lacks Many Devices),
 * the last choice's timestamp, that limit, the primary, the current time, and the chooser's devices
 * or nothing while it is closed.
 */
fun settingsLimitState(
    paused: Set<String>,
    chosen: DeviceLimit.Chosen?,
    primaryTv: DeviceLimit.Primary?,
    entitlement: Entitlement,
    choose: ChooseDevicesUiState,
): SettingsPresenter.LimitState {
    // Without Many Devices the account is limited, so paused devices are kept; otherwise paused is
    // cleared.
    val limited = !entitlement.allows(Capability.ManyDevices)
    // nowMs is read once, when this state is built; chooseDevices is null whenever the chooser is
    // closed.
    return SettingsPresenter.LimitState(
        paused = if (limited) paused else emptySet(),
        chosenAt = chosen?.at,
        limited = limited,
        primaryTv = primaryTv,
        nowMs = System.currentTimeMillis(),
        chooseDevices = choose.devices.takeIf { choose.open },
    )
}
