package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PhoneAccountLargePhonePreview() {
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState()), thisDevice = AndroidKind.LargePhone)
}

@Preview
@Composable
private fun PhoneAccountSigningInPreview() {
    // isSigningIn = true shows the account step mid sign-in; thisDevice is left to PhonePreview's
    // default.
    PhonePreview(DeviceOnboardingStep.Account(AccountUiState(isSigningIn = true)))
}

/**
 * Renders onboarding on one preview screen. Only thisDevice is set from the screen, other state
 * fields keep their defaults, and the callbacks do nothing.
 */
@Composable
private fun OnboardingOn(screen: PreviewScreen) {
    PreviewOnScreen(screen, false) {
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(thisDevice = screen.thisDevice),
            onContinue = {},
            onSkipDevice = {},
        )
    }
}

// Android device kind that a preview screen stands for.
private val PreviewScreen.thisDevice: AndroidKind
    get() = when (this) {
        // The when has no else branch, so every PreviewScreen value needs a case here; a newly
        // added screen won't compile until it is mapped.
        PreviewScreen.SmallPhone -> AndroidKind.SmallPhone
        // Cover and inner fold screens both map to Foldable, so those two previews get the same
        // device kind.
        PreviewScreen.FoldCover, PreviewScreen.FoldInner -> AndroidKind.Foldable
        PreviewScreen.PhoneLandscape -> AndroidKind.LargePhone
        PreviewScreen.DevicePortrait, PreviewScreen.Device -> AndroidKind.Tablet
        PreviewScreen.Tv -> AndroidKind.Tv
    }

@Preview
@Composable
private fun OnboardingOnSmallPhonePreview() = OnboardingOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun OnboardingOnFoldCoverPreview() = OnboardingOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun OnboardingOnFoldInnerPreview() = OnboardingOn(PreviewScreen.FoldInner)

@Preview
@Composable
private fun OnboardingOnPhoneLandscapePreview() = OnboardingOn(PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun OnboardingOnDevicePortraitPreview() = OnboardingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun OnboardingOnDevicePreview() = OnboardingOn(PreviewScreen.Device)

@Preview
@Composable
private fun OnboardingOnTvPreview() = OnboardingOn(PreviewScreen.Tv)

/**
 * Renders one setup step on a preview screen with no-op callbacks; hasCamera defaults to true, so
 * pass false to preview the no-camera case.
 */
@Composable
private fun SetupOn(
    screen: PreviewScreen,
    step: FeatureSetupUiState.Step,
    hasCamera: Boolean = true,
) {
    PreviewOnScreen(screen, false) {
        FeatureSetupScreen(
            state = FeatureSetupUiState(step = step),
            hasCamera = hasCamera,
            onReadKey = {},
            onContinueWithout = {},
            onAllowAlerts = {},
            onSkipForNow = {},
            onFinish = {},
        )
    }
}

@Preview
@Composable
private fun SetupPermissionsOnFoldCoverPreview() = SetupOn(PreviewScreen.FoldCover, FeatureSetupUiState.Step.Permissions)

@Preview
@Composable
private fun SetupPermissionsOnSmallPhonePreview() = SetupOn(PreviewScreen.SmallPhone, FeatureSetupUiState.Step.Permissions)

@Preview
@Composable
private fun SetupPermissionsOnPhoneLandscapePreview() = SetupOn(PreviewScreen.PhoneLandscape, FeatureSetupUiState.Step.Permissions)
