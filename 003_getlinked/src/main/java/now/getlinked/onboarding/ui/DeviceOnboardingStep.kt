/*
 * Models onboarding as a closed set of steps, so a `when` over a step must cover every case; each
 * data class holds what its screen needs, while NotificationAccess and RestrictedSettings carry
 * nothing.
 */
package now.getlinked.onboarding.ui

import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountUiState
import now.getlinked.link.domain.MacAway

/**
 * The steps of onboarding a device.
 */
sealed interface DeviceOnboardingStep {
    data class Account(val account: AccountUiState) : DeviceOnboardingStep

    /**
     * Only name and ownName are required; overLimit starts false and withMac starts true.
     */
    data class NameDevice(
        val name: String,
        val ownName: String,
        val overLimit: Boolean = false,
        val withMac: Boolean = true,
    ) : DeviceOnboardingStep

    data class WithoutMac(
        val devices: List<AccountDeviceRow> = emptyList(),
        val useRelay: Boolean = false,
        val shared: Boolean = false,
    ) : DeviceOnboardingStep

    data class Setup(val setup: FeatureSetupUiState) : DeviceOnboardingStep

    data class ExtendingStarts(val macName: String) : DeviceOnboardingStep

    data object NotificationAccess : DeviceOnboardingStep

    data object RestrictedSettings : DeviceOnboardingStep

    data class AllSet(
        val macName: String,
        val notificationsOn: Boolean = true,
    ) : DeviceOnboardingStep

    data class Reconnecting(
        val macName: String,
        val progress: Float? = 0f,
        val away: MacAway? = null,
        val unreachable: Boolean = false,
    ) : DeviceOnboardingStep
}
