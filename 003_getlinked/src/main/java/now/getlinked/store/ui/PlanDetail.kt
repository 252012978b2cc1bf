package now.getlinked.store.ui

/** One line of detail about the plan you hold. */
sealed interface PlanDetail {
    /** Your plan, named by the period it runs. */
    data class Plan(
        val period: OfferPeriod,
    ) : PlanDetail

    /** What you pay. */
    data class Price(
        val price: String,
    ) : PlanDetail

    /** When you next pay. */
    data class Renews(
        val date: String,
    ) : PlanDetail

    /** When Pro turns off if it doesn't renew. */
    data class ProUntil(
        val date: String,
    ) : PlanDetail

    /** When the plan stops being valid. */
    data class ValidUntil(
        val date: String,
    ) : PlanDetail

    /** Lifetime: there is no date. */
    data object NeverExpires : PlanDetail

    /** The plan's state; the wording is left to the app. */
    data class Status(
        val status: PlanStatus,
    ) : PlanDetail

    /** You bought with Google Play. */
    data object BoughtWithGooglePlay : PlanDetail

    /** What the plan covers. */
    data object Covers : PlanDetail
}
