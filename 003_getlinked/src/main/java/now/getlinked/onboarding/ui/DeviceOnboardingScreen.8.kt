package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.ui.tooling.preview.Preview

// =====================================================================================================
// Previews.

private val PreviewDevices = emptyList<AccountDeviceRow>()

/**
 * Base naming preview. The over-limit variant below differs only in its third argument, which is
 * true.
 */
@Preview @Composable private fun PhoneNameDevicePreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))

// Naming step with the device limit reached.
@Preview @Composable private fun PhoneNameDeviceOverLimitPreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9", true))

@Preview @Composable private fun PhoneNotificationsPreview() =
    PhonePreview(DeviceOnboardingStep.NotificationAccess)
@Preview @Composable private fun PhoneRestrictedSettingsPreview() =
    PhonePreview(DeviceOnboardingStep.RestrictedSettings)

// The "no Mac to link" step in its variants; each wires a single no-op action.
@Preview @Composable private fun PhoneWithoutMacPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(PreviewDevices), DeviceOnboardingActions(onOpenSettings = {}))

/**
 * Relies on the constructor's defaults instead of passing a list, unlike the preview above, whose
 * list is also empty.
 */
@Preview @Composable private fun PhoneWithoutMacNoDevicesPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(), DeviceOnboardingActions(onOpenSettings = {}))

/**
 * A single linked TV row combined with onlyShared = true. The first argument is a 16-character hex
 * id.
 */
@Preview @Composable private fun PhoneWithoutMacOnlySharedPreview() =
    PhonePreview(DeviceOnboardingStep.WithoutMac(
        listOf(AccountDeviceRow(
            "0011223344556677",
            "Living room TV",
            AccountDeviceStatus.Linked,
            androidKind = AndroidKind.Tv,
        )),
        onlyShared = true,
    ), DeviceOnboardingActions(onOpenSettings = {}))

/**
 * Same empty device list as the plain variant, with true as the second positional argument.
 */
@Preview @Composable private fun PhoneWithoutMacRelayOnPreview() =
    PhonePreview(
        DeviceOnboardingStep.WithoutMac(PreviewDevices, true),
        DeviceOnboardingActions(onOpenSettings = {}),
    )
