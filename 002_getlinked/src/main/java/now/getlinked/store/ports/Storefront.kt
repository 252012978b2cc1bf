package now.getlinked.store.ports

import now.getlinked.store.domain.Offer
import now.getlinked.store.domain.OwnedPurchase
import now.getlinked.store.domain.PurchaseOutcome

/**
 * The platform storefront, behind a seam. A [buy] returns the token for verification and
 * unlocks nothing on its own.
 */
interface Storefront {
    /** Whether a store can actually run on this build. */
    val available: Boolean

    /** The offers the store lists, for the upgrade screen. */
    suspend fun offers(): List<Offer>

    /**
     * One purchase attempt: the store's sheet for [offer]. The resulting token, for
     * [PurchaseOutcome.Bought] and [PurchaseOutcome.AlreadyOwned] both, is what the caller verifies.
     */
    suspend fun buy(offer: Offer, accountId: String): PurchaseOutcome

    /** What the account already owns, for a restore. */
    suspend fun owned(): List<OwnedPurchase>
}
