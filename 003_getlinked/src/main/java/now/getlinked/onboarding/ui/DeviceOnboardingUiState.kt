/*
 * Pairs a device kind with the current step; thisDevice defaults to SmallPhone for Phone,
 * otherwise Tablet.
 */
package now.getlinked.onboarding.ui

import now.getlinked.connection.ui.DeviceKind
import now.getlinked.link.domain.AndroidKind

data class DeviceOnboardingUiState(
    val kind: DeviceKind,
    val step: DeviceOnboardingStep,
    val thisDevice: AndroidKind = if (kind == DeviceKind.Phone) AndroidKind.SmallPhone else AndroidKind.Tablet,
)
