package now.getlinked.account.ui

/**
 * The state of the account-deletion flow.
 */
sealed interface AccountDeletionUiState {
    /** The confirmation sheet. */
    data object Confirm : AccountDeletionUiState

    /** The delete call is in flight after confirming. */
    data object Deleting : AccountDeletionUiState

    /** The user has to sign in before the deletion can go ahead. */
    data object NeedsSignIn : AccountDeletionUiState

    /**
     * The delete did not complete. [unreachable] tells whether the failure
     * came from not reaching the service.
     */
    data class Failed(val unreachable: Boolean) : AccountDeletionUiState

    /**
     * The deletion completed, with its receipt, completion time and the steps
     * still pending. [emailed] tells whether the receipt has been delivered.
     */
    data class Done(
        val receiptId: String,
        val completedAtMs: Long,
        val pending: List<DeletionLater>,
        val signedOutNow: Int,
        val emailed: Boolean = false,
    ) : AccountDeletionUiState
}
