package now.getlinked.features.ui

import now.getlinked.access.domain.FeatureNeeds
import now.getlinked.access.domain.GuideFeature

/** One Link job and every need it has. */
data class FeatureCard(
  val feature: GuideFeature,
  val needs: List<FeatureNeedRow>,
) {
  /** Every need is handled. */
  val ready: Boolean get() = needs.all { it.ready }

  val missing: List<FeatureNeedRow> get() = needs.filterNot { it.ready }

  /**
   * False when nothing is missing, so a ready card never counts as waiting.
   */
  val waiting: Boolean get() = missing.isNotEmpty() && missing.all { it.row.status == PermissionStatus.Waiting }

  /**
   * Skips waiting needs; only Fix or Ask can be acted on now.
   */
  val firstFix: FeatureNeedRow? get() = missing.firstOrNull { it.row.status is PermissionStatus.Fix || it.row.status == PermissionStatus.Ask }

  /**
   * This card narrowed to the needs whose place is here or matches
   * [fingerprint]; null if none remain. A null [fingerprint] keeps the card
   * as it is.
   */
  fun on(fingerprint: String?): FeatureCard? {
    if (fingerprint == null) return this
    val scoped = needs.filter { it.place.here || it.place.fingerprint == fingerprint }
    val card = copy(needs = scoped)
    // An empty scoped card becomes null so callers can drop it.
    return card.takeIf { it.needs.isNotEmpty() }
  }

  /** Other jobs that use a permission this one still has to grant. */
  val alsoUsedBy: List<GuideFeature>
    get() = missing.mapNotNull { it.permission }
      .flatMap { permission -> FeatureNeeds.usedBy(permission) }
      .distinct()
      .minus(feature)
}
