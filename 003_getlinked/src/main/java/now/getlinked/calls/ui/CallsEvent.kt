/*
 * Closed set of calls UI events; the two data objects carry nothing, and the others carry the
 * values they report.
 */
package now.getlinked.calls.ui

import now.getlinked.access.ui.FeatureAccessEvent

sealed interface CallsEvent {
    data object Refresh : CallsEvent
    data class PhoneSelected(val id: String) : CallsEvent
    data class TabSelected(val tab: CallsTab) : CallsEvent
    data class SearchChanged(val text: String) : CallsEvent
    data class ContactToggled(val id: String) : CallsEvent
    data class NumberChanged(val text: String) : CallsEvent
    /**
     * name defaults to null, so a caller may pass only the number.
     */
    data class Call(val number: String, val name: String? = null) : CallsEvent
    data object DismissDialing : CallsEvent
    /**
     * Nests a feature-access event inside this hierarchy instead of adding its cases here.
     */
    data class Access(val event: FeatureAccessEvent) : CallsEvent
}
