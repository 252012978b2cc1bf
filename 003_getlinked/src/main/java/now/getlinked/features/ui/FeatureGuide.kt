package now.getlinked.features.ui

import now.getlinked.access.domain.GuideFeature

/** The whole guide: every card plus the queries over them. */
data class FeatureGuide(val cards: List<FeatureCard>) {
  /** Jobs with at least one missing need, in card order. */
  val needsYou: List<FeatureCard> get() = cards.filterNot { it.ready }

  val ready: List<FeatureCard> get() = cards.filter { it.ready }

  val total: Int get() = cards.size

  val readyCount: Int get() = ready.size

  /** There is at least one card and every card is ready. */
  val allSet: Boolean get() = cards.isNotEmpty() && needsYou.isEmpty()

  /**
   * First actionable need in card order; cards whose missing needs are all waiting yield none.
   */
  val firstFix: FeatureNeedRow? get() = needsYou.firstNotNullOfOrNull { it.firstFix }

  /**
   * First card for that job, or null when the guide has none.
   */
  fun card(feature: GuideFeature): FeatureCard? = cards.firstOrNull { it.feature == feature }
}
