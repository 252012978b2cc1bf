/*
 * Lists four access prompt events; none carry data, so each is a single shared value.
 */
package now.getlinked.access.ui

enum class AccessPromptEvent {
    AllowOnce,
    AllowAlways,
    Continue,
    Deny,
}
