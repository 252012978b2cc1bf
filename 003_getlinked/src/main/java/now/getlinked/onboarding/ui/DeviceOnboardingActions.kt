/*
 * Groups the callbacks for device onboarding in one value, each defaulting to a no-op so callers
 * pass only the handlers they use.
 */
package now.getlinked.onboarding.ui

import now.getlinked.access.ui.FeatureSetupEvent
import now.getlinked.account.ui.AccountEvent

/**
 * Unlike every other handler, onGetMac defaults to null rather than a no-op, so whether it was
 * supplied can be checked.
 */
internal data class DeviceOnboardingActions(
    val onAccount: (AccountEvent) -> Unit = {},
    val onNameChange: (String) -> Unit = {},
    val onNameDone: () -> Unit = {},
    val onTurnOnNotifications: () -> Unit = {},
    val onSkipNotifications: () -> Unit = {},
    val onOpenAppInfo: () -> Unit = {},
    val onDone: () -> Unit = {},
    val onClose: () -> Unit = {},
    val onCancelReconnecting: () -> Unit = {},
    val onSetup: (FeatureSetupEvent) -> Unit = {},
    val onGetMac: (() -> Unit)? = null,
    val onUseRelay: (Boolean) -> Unit = {},
)
