package now.getlinked.store.ui

/**
 * A user intent from the store screen, sent to the presenter.
 */
sealed interface StoreEvent {
    data object Retry : StoreEvent
    data object Restore : StoreEvent
    data object ChangePlayAccount : StoreEvent
    data object Move : StoreEvent
    data object Manage : StoreEvent
    data object Close : StoreEvent
    /**
     * Buy is the only event with a payload: the id of the product to buy.
     */
    data class Buy(val id: String) : StoreEvent

    data object FinishPurchase : StoreEvent
}
