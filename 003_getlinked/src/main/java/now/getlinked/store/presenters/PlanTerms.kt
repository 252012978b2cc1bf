/*
 * Builds the plan section from an entitlement: `of` maps it to a `PlanUiState`, `withTerms` fills
 * the period and price from matching offers, and `details` turns the result into display rows. A
 * plan that isn't from a purchase gets no terms and no rows.
 */
package now.getlinked.store.presenters

import androidx.compose.runtime.internal.StabilityInferred
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.EntitlementSource
import now.getlinked.store.domain.Offer
import now.getlinked.store.domain.Renewal
import now.getlinked.store.ui.OfferPeriod
import now.getlinked.store.ui.PlanDetail
import now.getlinked.store.ui.PlanStatus
import now.getlinked.store.ui.PlanUiState

@StabilityInferred(parameters = 1)
object PlanTerms {
	/// `renews == false` means cancelled but still active until `until`. A null `until`
	/// means it never expires; a null `renews` is shown generically as valid-until.
	fun of(entitlement: Entitlement, until: String?) = PlanUiState(pro = entitlement.source == EntitlementSource.Purchase, until = until, renews = when (entitlement.renewal) {
		// A retrying payment still counts as renewing; `paymentRetrying` marks it separately.
		Renewal.On, Renewal.Retrying -> true
		Renewal.Off -> false
		null -> null
	}, productId = entitlement.productId, paymentRetrying = entitlement.renewal == Renewal.Retrying)

	/// Fills in the period and price from the offers for the plan's product, when they
	/// are unambiguous.
	fun withTerms(plan: PlanUiState, offers: List<Offer>?): PlanUiState {
		if (!plan.pro) return plan
		// With a null `productId`, no offer matches.
		val matching = (offers ?: emptyList()).filter { it.productId == plan.productId && plan.productId != null }
		// An existing period is kept; otherwise one is taken only if all matching offers share a
		// single period that isn't `Other`. For example, monthly and yearly offers give two
		// periods, so none.
		val period = plan.period
			?: matching.map { StorePresenter.periodOf(it) }.distinct().singleOrNull()?.takeIf { it != OfferPeriod.Other }
			?: OfferPeriod.Once.takeIf { plan.until == null }
		// The price falls back to null when offers in that period disagree, preferring the regular
		// price over the current one.
		val price = plan.price
			?: matching.filter { period == null || StorePresenter.periodOf(it) == period }
				.map { it.regularPriceText ?: it.priceText }
				.distinct()
				.singleOrNull()
		return plan.copy(period = period, price = price)
	}

	fun details(plan: PlanUiState): List<PlanDetail> = buildList {
		if (plan.pro) {
			plan.period?.takeIf { it != OfferPeriod.Other }?.let { add(PlanDetail.Plan(it)) }
			plan.price?.let { add(PlanDetail.Price(it)) }
			val until = plan.until
			add(
				when {
					// A null `until` wins before `renews` is looked at.
					until == null -> PlanDetail.NeverExpires
					plan.renews == true -> PlanDetail.Renews(until)
					plan.renews == false -> PlanDetail.ProUntil(until)
					else -> PlanDetail.ValidUntil(until)
				}
			)
			add(
				PlanDetail.Status(
					when {
						plan.renews == false -> PlanStatus.Cancelled
						plan.paymentRetrying -> PlanStatus.PaymentRetrying
						else -> PlanStatus.Active
					}
				)
			)
			add(PlanDetail.BoughtWithGooglePlay)
			add(PlanDetail.Covers)
		}
	}
}
