package now.getlinked.offline.ui

import now.getlinked.nearby.domain.NearbyAccess

/** UI events from the offline Link walk. */
public sealed interface OfflineEvent {
    /** User turned on local networking in the walk. */
    public data object TurnOnNearby : OfflineEvent

    /** User fixes a broken nearby access. */
    public data class FixAccess(val access: NearbyAccess) : OfflineEvent

    /** User taps **Find nearby devices**. */
    public data object FindNearby : OfflineEvent

    /** User taps a nearby device's Connect. */
    public data class Connect(val id: String) : OfflineEvent

    /** User dismisses the walk. */
    public data object Close : OfflineEvent
}
