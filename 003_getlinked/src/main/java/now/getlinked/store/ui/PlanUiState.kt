package now.getlinked.store.ui

/** What the UI needs to describe the account's plan. */
public data class PlanUiState(
    val pro: Boolean,
    val period: OfferPeriod? = null,
    val price: String? = null,
    /** When the pro window runs out, or null when it never does. */
    val until: String? = null,
    /** True when it rolls over, false when it was switched off and runs out, or null when unknown. */
    val renews: Boolean? = null,
    /** The currently active product. */
    val productId: String? = null,
    /** True while the payment is being retried. */
    val paymentRetrying: Boolean = false,
) {
    /** True for a recurring plan rather than the one-time pro. */
    public val subscription: Boolean get() = pro && until != null && period != OfferPeriod.Once
}
