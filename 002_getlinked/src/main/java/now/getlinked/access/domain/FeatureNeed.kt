package now.getlinked.access.domain

/**
 * One thing a [GuideFeature] needs, on one [Side]. [optional] needs don't block it; they add
 * capability.
 */
data class FeatureNeed(
    val permission: GuidePermission,
    val optional: Boolean = false,
)
