package now.getlinked.store.ports

import now.getlinked.account.domain.CloudException
import now.getlinked.store.domain.Entitlement

/**
 * The server's check of a purchase token: [verify] sends a token up and reads back the
 * resulting [Entitlement].
 */
interface PurchaseVerifier {
    /**
     * Verify [token], a purchase for [productId], and return the resulting entitlement.
     */
    suspend fun verify(token: String, productId: String): Entitlement

    /**
     * Move the purchase behind [token] to this account. Builds that don't support it throw
     * [CloudException.Rejected].
     */
    suspend fun move(token: String, productId: String): Entitlement {
        // This default lets an implementation override only verify; every move call on such an
        // implementation then throws.
        throw CloudException.Rejected("this build can't move a purchase")
    }
}
