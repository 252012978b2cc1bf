/*
 * An immutable prompt state that pairs a display name with a device feature and its block.
 */
package now.getlinked.access.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock

data class AccessPromptUiState(
    val macName: String,
    val feature: DeviceFeature,
    val block: FeatureBlock,
)
