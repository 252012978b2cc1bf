package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.ui.tooling.preview.Preview

// Wraps a device onboarding step in the touch-density theme for previews.
@Composable
private fun DevicePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
) {
    LinkTheme(LinkDensity.Touch) {
        DeviceOnboardingScreen(step = step, actions = actions)
    }
}

/**
 * Unlike DevicePreview, this passes thisDevice explicitly and defaults it to
 * AndroidKind.SmallPhone, so phone layouts can be previewed without relying on the screen's own
 * default.
 */
@Composable
private fun PhonePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
    thisDevice: AndroidKind = AndroidKind.SmallPhone,
) {
    LinkTheme(LinkDensity.Touch) {
        DeviceOnboardingScreen(step = step, actions = actions, thisDevice = thisDevice)
    }
}

@Composable
private fun TvPreview(step: DeviceOnboardingStep) {
    // Actions are always the defaults here, so TV previews can vary only the step.
    LinkTheme(LinkDensity.Touch) {
        DeviceOnboardingScreen(step = step, actions = DeviceOnboardingActions(), thisDevice = AndroidKind.Tv)
    }
}

@Preview
@Composable
private fun DeviceNameDevicePreview() {
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A"))
}

@Preview
@Composable
private fun DeviceNameDeviceWithoutMacPreview() {
    // Same step as DeviceNameDevicePreview with hasPairedMac set to false, to render the
    // no-paired-Mac variant.
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A", hasPairedMac = false))
}

@Preview
@Composable
private fun TvNameDeviceWithoutMacPreview() {
    TvPreview(DeviceOnboardingStep.NameDevice("Living room TV", "Living room TV", hasPairedMac = false))
}

@Preview
@Composable
private fun DeviceNameDeviceOverLimitPreview() {
    DevicePreview(DeviceOnboardingStep.NameDevice("Galaxy Tab A", "Galaxy Tab A", isDeviceLimitReached = true))
}

@Preview
@Composable
private fun TvAccountPreview() {
    TvPreview(DeviceOnboardingStep.Account(AccountUiState()))
}

@Preview
@Composable
private fun TvNameDevicePreview() {
    TvPreview(DeviceOnboardingStep.NameDevice("Living room TV", "Living room TV"))
}

@Preview
@Composable
private fun TvExtendingPreview() {
    TvPreview(DeviceOnboardingStep.ExtendingStarts("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun TvReconnectingPreview() {
    // Passes 0.4f where DeviceReconnectingPreview passes null, so both forms of the second
    // argument get a preview.
    TvPreview(DeviceOnboardingStep.Reconnecting("Sam's MacBook Pro", 0.4f, null))
}

@Preview
@Composable
private fun DeviceExtendingPreview() {
    DevicePreview(DeviceOnboardingStep.ExtendingStarts("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun DeviceReconnectingPreview() {
    DevicePreview(DeviceOnboardingStep.Reconnecting("Sam's MacBook Pro", null, null))
}
