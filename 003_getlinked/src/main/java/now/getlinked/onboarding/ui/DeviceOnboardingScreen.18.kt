package now.getlinked.onboarding.ui

import androidx.compose.runtime.Composable
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.presenters.FeatureSetupPresenter
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.access.ui.PermissionRow
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen

/**
 * hasCamera defaults to true, so the camera row is left out only when a caller passes false.
 */
@Composable
private fun SetupOn(
    screen: PreviewScreen,
    step: FeatureSetupUiState.Step,
    hasCamera: Boolean = true,
) {
    PreviewOnScreen(screen) {
        // The kind follows the preview screen: a phone screen renders the phone variant, every
        // other screen the generic device one.
        val kind = if (screen.phone) DeviceKind.Phone else DeviceKind.Device
        // Choices are built from the same kind and camera flag as the rows below, so the offered
        // features and the listed permissions describe the same device.
        val choices = FeatureSetupPresenter.choices(kind, hasCamera)
        // Camera rows only appear with a camera, phone rows only on a phone screen.
        val rows = listOfNotNull(
            PermissionRow(SetupPermission.ScreenCapture, true, listOf(DeviceFeature.Mirror)),
            PermissionRow(SetupPermission.Camera, true, listOf(DeviceFeature.Camera)).takeIf { hasCamera },
            PermissionRow(SetupPermission.AllFiles, true, listOf(DeviceFeature.Files)),
            PermissionRow(
                SetupPermission.NotificationAccess,
                false,
                listOf(DeviceFeature.Notifications, DeviceFeature.Media),
            ),
            PermissionRow(SetupPermission.Accessibility, false, listOf(DeviceFeature.Input)),
            PermissionRow(SetupPermission.Phone, false, listOf(DeviceFeature.Calls)).takeIf { screen.phone },
            PermissionRow(SetupPermission.DoNotDisturb, false, listOf(DeviceFeature.DoNotDisturb)),
            PermissionRow(SetupPermission.Bluetooth, true, listOf(DeviceFeature.MediaOutputs)),
            PermissionRow(SetupPermission.Battery, false, emptyList()),
            PermissionRow(SetupPermission.FullScreen, true, emptyList()),
        )
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(
                kind,
                DeviceOnboardingStep.Setup(
                    FeatureSetupUiState("Alex's MacBook Pro", kind, false, step, choices, rows),
                ),
            ),
            actions = DeviceOnboardingActions(),
        )
    }
}

@Composable
private fun StepOn(
    screen: PreviewScreen,
    step: DeviceOnboardingStep,
) {
    PreviewOnScreen(screen) {
        // Unlike SetupOn, the kind here is always Phone, whatever screen is passed.
        DeviceOnboardingScreen(
            state = DeviceOnboardingUiState(DeviceKind.Phone, step),
            actions = DeviceOnboardingActions(),
        )
    }
}
