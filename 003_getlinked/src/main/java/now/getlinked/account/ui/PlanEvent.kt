/*
 * A sealed set of two events; only ManageRenewal carries a product id, which may be null.
 */
package now.getlinked.account.ui

sealed interface PlanEvent {
    data class ManageRenewal(val productId: String?) : PlanEvent
    data object ChooseDevices : PlanEvent
}
