package now.getlinked.notifications.ui

/**
 * The state the onboarding surface renders: which step it points at.
 */
data class NotificationAccessUiState(val currentStep: AccessStep)
