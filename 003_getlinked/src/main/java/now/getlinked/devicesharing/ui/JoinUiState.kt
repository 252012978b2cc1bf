package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal

/**
 * The state of the join screen. `Refused` carries a `ShareRefusal`; there is
 * no separate failure arm.
 */
sealed interface JoinUiState {
    data object Loading : JoinUiState
    data object SignedOut : JoinUiState
    /**
     * Defaults: joining is false and ownerPhoto is null, so neither needs passing.
     */
    data class Ready(
        val ownerName: String,
        val ownerInitial: String,
        val deviceName: String,
        val joiningAs: String,
        val perms: SharePerms,
        val joining: Boolean = false,
        val ownerPhoto: String? = null,
    ) : JoinUiState

    /**
     * boundEmail stays null unless given; the refusal alone builds this state.
     */
    data class Refused(
        val refusal: ShareRefusal,
        val boundEmail: String? = null,
    ) : JoinUiState

    data class Joined(val deviceName: String) : JoinUiState
}
