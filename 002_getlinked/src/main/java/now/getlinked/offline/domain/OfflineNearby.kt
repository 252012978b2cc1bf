package now.getlinked.offline.domain

import now.getlinked.link.domain.Fingerprint

/**
 * "Find a person nearby": the search for a device next to you, the one you tapped, and whether
 * this device is online. What shows is derived from these (see [step]).
 */
data class OfflineNearby(
    val search: NearbySearch,
    val chosen: Chosen? = null,
    val online: Boolean = false,
    /** Whether the search was opened by this person; the watch yields nothing while it is not. */
    val isOpened: Boolean = false,
) {
    /** Where the process stands, derived from the chosen device or, if none, the search. */
    val step: FindNearbyStep
        get() = when (chosen?.state) {
            // With no device tapped, the search alone decides the step; once one is tapped, its
            // state hides whatever the search shows.
            null -> when (search) {
                is NearbySearch.NeedsAccess -> FindNearbyStep.NeedsAccess(search.access)
                NearbySearch.TurnedOff -> FindNearbyStep.TurnedOff
                NearbySearch.Searching -> FindNearbyStep.Searching
                is NearbySearch.Found -> FindNearbyStep.Found(search.devices)
                NearbySearch.NothingFound -> FindNearbyStep.NothingFound
            }
            // Reaching a non-null state means chosen itself is set here.
            ChosenState.Connecting -> FindNearbyStep.Connecting(chosen.device)
            ChosenState.Connected -> FindNearbyStep.Connected(chosen.device)
            ChosenState.Failed -> FindNearbyStep.Failed(chosen.device)
        }

    /** The device this person tapped and how connecting to it is going. */
    data class Chosen(
        val device: Fingerprint,
        val state: ChosenState,
    )

    /**
     * The when in step covers every value, so a new state needs its own branch there.
     */
    enum class ChosenState { Connecting, Connected, Failed }
}
