/*
 * Pairs a held purchase's token and product id with its acknowledgment state.
 */
package now.getlinked.store.domain

data class OwnedPurchase(
    val token: String,
    val productId: String,
    val acknowledged: Boolean,
)
