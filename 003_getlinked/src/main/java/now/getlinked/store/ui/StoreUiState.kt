package now.getlinked.store.ui

/**
 * What the Store screen is showing.
 */
sealed interface StoreUiState {
    /**
     * Carries no data, so every Loading is equal to every other and prints as its name.
     */
    data object Loading : StoreUiState

    /**
     * Offers on sale as [cards]. [buying], [restoring] and [moving] track purchases, restores and moves in flight, and [message]
     * carries something for the screen to tell.
     */
    data class Offers(
        val cards: List<OfferCardUiState>,
        val buying: String? = null,
        val restoring: Boolean = false,
        val message: StoreMessage? = null,
        val moving: Boolean = false,
        val accountEmail: String? = null,
        val subscribed: Boolean = false,
    ) : StoreUiState

    /**
     * Moving from Offers to any of these states drops its cards and flags, since none of these
     * objects holds them.
     */
    data object Unreachable : StoreUiState

    data object NothingOnSale : StoreUiState

    data object NotPurchasable : StoreUiState

    data object Purchased : StoreUiState

    data object Pending : StoreUiState
}
