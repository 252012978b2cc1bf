package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountUiState
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Shared by both WithoutMac previews, so they always render with zero device rows.
 */
private val PreviewDevices = emptyList<AccountDeviceRow>()

/**
 * The Account previews differ only in which single AccountUiState flag is set; the other fields
 * keep their defaults.
 */
@Preview @Composable
private fun DeviceAccountPreview() = DevicePreview(DeviceOnboardingStep.Account(AccountUiState()))

@Preview @Composable
private fun DeviceAccountSigningInPreview() {
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(isSigningIn = true)),
    )
}

@Preview @Composable
private fun DeviceAccountRemovedPreview() {
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(isRemoved = true)),
    )
}

@Preview @Composable
private fun DeviceAccountDeletedPreview() {
    DevicePreview(
        DeviceOnboardingStep.Account(AccountUiState(isDeleted = true)),
    )
}

@Preview @Composable
private fun DeviceNotificationsPreview() = DevicePreview(DeviceOnboardingStep.NotificationAccess)

/**
 * Only this preview passes its own actions; onDone is a no-op so the step has a handler that does
 * nothing.
 */
@Preview @Composable
private fun DeviceWithoutMacPreview() =
    DevicePreview(DeviceOnboardingStep.WithoutMac(PreviewDevices), DeviceOnboardingActions(onDone = {}))

@Preview @Composable private fun DeviceAllSetPreview() =
    DevicePreview(DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))

@Preview @Composable private fun TvWithoutMacPreview() =
    TvPreview(DeviceOnboardingStep.WithoutMac(PreviewDevices))

@Preview @Composable private fun PhoneAccountPreview() =
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()))

/**
 * Same state as PhoneAccountPreview; only thisDevice differs, set to Foldable.
 */
@Preview @Composable private fun PhoneAccountFoldablePreview() =
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()), thisDevice = AndroidKind.Foldable)

@Preview @Composable private fun PhoneAccountDeletedPreview() =
    PhonePreview(
        DeviceOnboardingStep.Account(AccountUiState(isDeleted = true)),
    )

@Preview @Composable private fun PhoneNameDeviceWithoutMacPreview() =
    PhonePreview(DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9", hasMac = false))

@Preview @Composable private fun PhoneAllSetPreview() =
    PhonePreview(DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))
