/*
 * Immutable screen state for one feature on a named device. Because waiting defaults to false and
 * failure to null, a new state shows neither a wait nor a failure.
 */
package now.getlinked.access.ui

import now.getlinked.access.domain.AskFailure
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock

data class FeatureAccessUiState(
    val feature: DeviceFeature,
    val deviceName: String,
    val block: FeatureBlock,
    val waiting: Boolean = false,
    val failure: AskFailure? = null,
)
