/*
 * Lists two access steps. The declaration order sets their ordinals, with AllowRestrictedSettings
 * first.
 */
package now.getlinked.notifications.ui

enum class AccessStep {
    AllowRestrictedSettings,
    TurnOnAccess,
}
