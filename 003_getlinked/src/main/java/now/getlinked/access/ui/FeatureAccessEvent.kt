/*
 * Lists three feature access events; none carry data, so each is a single shared value.
 */
package now.getlinked.access.ui

enum class FeatureAccessEvent {
    Ask,
    Cancel,
    Dismiss,
}
