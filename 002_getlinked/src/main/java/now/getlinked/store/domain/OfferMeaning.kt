/*
 * Holds what an offer's store tags mean; every field defaults when untagged.
 */
package now.getlinked.store.domain

data class OfferMeaning(
    val capabilities: Set<Capability> = emptySet(),
    val tier: String? = null,
    val order: Int = OfferTags.DEFAULT_ORDER,
    val badge: String? = null,
    val recommended: Boolean = false,
)
