package now.getlinked.store.ui

/** The states a renewing plan can sit in. */
public enum class PlanStatus {
    /** Paid up and renewing. */
    Active,

    /** Switched off but still running to the end of the paid period. */
    Cancelled,

    /** Still inside its window but the payment is being retried. */
    PaymentRetrying,
}
