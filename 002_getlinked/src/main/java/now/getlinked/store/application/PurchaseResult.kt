package now.getlinked.store.application

import now.getlinked.store.domain.Entitlement

/**
 * A finished purchase attempt. Only [Purchased] and [AlreadyOwned] carry a
 * [Entitlement].
 */
sealed interface PurchaseResult {
    /** Payment cleared and the entitlement was granted. */
    data class Purchased(val entitlement: Entitlement) : PurchaseResult

    /** The runner already holds this product; the existing entitlement stands. */
    data class AlreadyOwned(val entitlement: Entitlement) : PurchaseResult

    /** Payment will complete later. Not granted yet. */
    data object Pending : PurchaseResult

    /** The runner backed out. */
    data object Cancelled : PurchaseResult

    /** The purchase could not go ahead; [reason] says why. */
    data class Unavailable(val reason: String) : PurchaseResult

    /** The purchase could not be verified; [reason] defaults to [NotVerifiedReason.Unreachable]. */
    data class NotVerified(val reason: NotVerifiedReason = NotVerifiedReason.Unreachable) : PurchaseResult

    /** The store refused the purchase. */
    data object Refused : PurchaseResult

    /** The product, identified by [token] and [productId], belongs to another account. */
    data class OnAnotherAccount(val token: String, val productId: String) : PurchaseResult

    /** The entitlement was moved recently; [afterMs] is null when the remaining time is unknown. */
    data class MovedRecently(val afterMs: Long?) : PurchaseResult

    /** A restore found nothing to restore. */
    data object NothingToRestore : PurchaseResult
}
