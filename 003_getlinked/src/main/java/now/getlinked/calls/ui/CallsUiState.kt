package now.getlinked.calls.ui

import now.getlinked.access.ui.FeatureAccessUiState

/**
 * Everything the calls list needs to draw: what the user owns, which thing they are
 * looking at, and the number they are typing. Owned by `now.getlinked.calls.ui`.
 *
 * [phone] is the phone this screen places calls from, [access] is why that is not
 * allowed when it is not, and [dialing] carries the outcome of the last attempt.
 */
data class CallsUiState(
    val phones: List<CallsPhone> = emptyList(),
    val phone: CallsPhone? = null,
    val tab: CallsTab = CallsTab.Recents,
    val search: String = "",
    val recents: List<RecentRow>? = null,
    val contacts: List<ContactRow>? = null,
    val openContact: String? = null,
    val number: String = "",
    val access: FeatureAccessUiState? = null,
    val dialing: DialingStatus? = null,
) {
    /**
     * False when no phone is chosen, when the chosen phone is offline, or when any access state is
     * present.
     */
    val canCall: Boolean get() = phone?.online == true && access == null
}
