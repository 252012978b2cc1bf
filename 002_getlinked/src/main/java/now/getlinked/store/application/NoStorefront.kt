package now.getlinked.store.application

import now.getlinked.store.domain.Offer
import now.getlinked.store.domain.OwnedPurchase
import now.getlinked.store.domain.PurchaseOutcome
import now.getlinked.store.ports.Storefront

/**
 * The [Storefront] of a build that sells nothing.
 *
 * A purchase is never offered and none is ever owned.
 */
object NoStorefront : Storefront {
    override val available get() = false
    override suspend fun offers() = emptyList<Offer>()
    /**
     * Returns an outcome rather than throwing, so callers treat this build like any store that
     * cannot sell.
     */
    override suspend fun buy(offer: Offer, accountId: String) =
        PurchaseOutcome.Unavailable("this build can't sell")
    override suspend fun owned() = emptyList<OwnedPurchase>()
}
