package now.getlinked.access.ui

import now.getlinked.access.domain.DeviceFeature

/** A feature and whether it's on. */
data class FeatureChoice(val feature: DeviceFeature, val on: Boolean)
