package now.getlinked.store.domain

/**
 * What one purchase attempt came to, as the store ended it. [Bought] and [AlreadyOwned] both
 * carry the purchase token the client sends up for verification. [Pending] is a purchase that
 * hasn't cleared yet, [Cancelled] is the user backing out, and [Unavailable] is any refusal.
 */
sealed interface PurchaseOutcome {
    /** Bought but not yet verified, as [token]. */
    data class Bought(val token: String, val productId: String) : PurchaseOutcome

    /** Bought but still pending; it hasn't completed yet. */
    data class Pending(val token: String, val productId: String) : PurchaseOutcome

    /** The user cancelled the sheet. */
    data object Cancelled : PurchaseOutcome

    /** Already purchased: [token] is the existing purchase's token. */
    data class AlreadyOwned(val token: String, val productId: String) : PurchaseOutcome

    /** The store couldn't complete the purchase, for [reason]. */
    data class Unavailable(val reason: String) : PurchaseOutcome
}
