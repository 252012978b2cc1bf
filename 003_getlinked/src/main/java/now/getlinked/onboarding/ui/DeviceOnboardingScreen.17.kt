package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountUiState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.domain.AndroidKind

@Composable
private fun OnboardingOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        // Kind follows screen.phone, and the step is always Account with a fresh AccountUiState,
        // so every PreviewScreen starts from the same state.
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(
                kind = if (screen.phone) DeviceKind.Phone else DeviceKind.Device,
                step = DeviceOnboardingStep.Account(AccountUiState()),
                thisDevice = getThisDevice(screen),
            ),
            actions = DeviceOnboardingActions(),
        )
    }
}

@Composable
private fun PhonePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
    thisDevice: AndroidKind,
) {
    // Fixed 390 × 844 dp portrait canvas. Kind is always Phone, but the caller picks thisDevice,
    // so the phone layout can be shown for any AndroidKind.
    Wallpaper(modifier = Modifier.size(width = 390.dp, height = 844.dp)) {
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Phone,
                step = step,
                thisDevice = thisDevice,
            ),
            actions,
        )
    }
}

@Composable
private fun DevicePreview(
    step: DeviceOnboardingStep,
    actions: DeviceOnboardingActions = DeviceOnboardingActions(),
) {
    // Fixed 1280 × 800 dp landscape canvas, always paired with AndroidKind.Tablet.
    Wallpaper(modifier = Modifier.size(width = 1280.dp, height = 800.dp)) {
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Device,
                step = step,
                thisDevice = AndroidKind.Tablet,
            ),
            actions,
        )
    }
}

@Composable
private fun TvPreview(step: DeviceOnboardingStep) {
    Wallpaper(modifier = Modifier.size(LinkSizes.tvScreen)) {
        // TV previews share DeviceKind.Device with tablets; only thisDevice = AndroidKind.Tv marks
        // the screen as running on a TV.
        DeviceOnboardingScreen(
            DeviceOnboardingUiState(
                kind = DeviceKind.Device,
                step = step,
                thisDevice = AndroidKind.Tv,
            ),
            DeviceOnboardingActions(),
        )
    }
}
