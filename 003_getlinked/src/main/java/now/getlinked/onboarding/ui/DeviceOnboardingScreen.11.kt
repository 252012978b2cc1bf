package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SetupPermissionsOnDevicePreview() {
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Permissions)
}

@Preview
@Composable
private fun SetupChooseOnFoldCoverPreview() {
    SetupOn(PreviewScreen.FoldCover, FeatureSetupUiState.Step.Choose)
}

@Preview
@Composable
private fun SetupChooseWithoutCameraOnDevicePreview() {
    // This preview and the permissions one below cover both setup steps when hasCamera is false.
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Choose, hasCamera = false)
}

@Preview
@Composable
private fun SetupPermissionsWithoutCameraOnDevicePreview() {
    SetupOn(PreviewScreen.Device, FeatureSetupUiState.Step.Permissions, hasCamera = false)
}

/**
 * Renders one onboarding step inside a preview frame. Every callback is an empty lambda, so taps
 * in the preview do nothing.
 */
@Composable
private fun StepOn(screen: PreviewScreen, step: DeviceOnboardingStep) {
    PreviewOnScreen(screen, false) {
        // Steps without a branch here, and any added later, fall to else and render an empty
        // frame, so their previews stay blank until they get a branch.
        when (step) {
            is DeviceOnboardingStep.NameDevice -> NameDeviceStep(step, {}, {}, {}, {})
            DeviceOnboardingStep.RestrictedSettings -> RestrictedSettingsStep({}, {})
            DeviceOnboardingStep.NotificationAccess -> NotificationAccessStep({}, {})
            is DeviceOnboardingStep.AllSet -> AllSetStep(step, {}, {})
            else -> Unit
        }
    }
}

@Preview
@Composable
private fun StepNameDeviceOnSmallPhonePreview() {
    // Each step below is previewed twice, on a small phone and in phone landscape.
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))
}

@Preview
@Composable
private fun StepNameDeviceOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.NameDevice("Pixel 9", "Pixel 9"))
}

@Preview
@Composable
private fun StepNotificationsOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.NotificationAccess)
}

@Preview
@Composable
private fun StepNotificationsOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.NotificationAccess)
}

@Preview
@Composable
private fun StepRestrictedSettingsOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.RestrictedSettings)
}

@Preview
@Composable
private fun StepRestrictedSettingsOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.RestrictedSettings)
}

@Preview
@Composable
private fun StepAllSetOnSmallPhonePreview() {
    StepOn(PreviewScreen.SmallPhone, DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))
}

@Preview
@Composable
private fun StepAllSetOnPhoneLandscapePreview() {
    StepOn(PreviewScreen.PhoneLandscape, DeviceOnboardingStep.AllSet("Sam's MacBook Pro"))
}

@Composable
private fun AccountStepIcon(phone: Boolean) {
    // App icon at the top of the account step; smaller on phones.
    AppIcon(size = if (phone) 64.dp else 88.dp)
}
