/*
 * Closed set of feature setup events, so a when over them can be exhaustive without an else
 * branch.
 */
package now.getlinked.access.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission

sealed interface FeatureSetupEvent {
    /** Flip a feature's on/off choice. */
    data class Toggle(val feature: DeviceFeature, val on: Boolean) : FeatureSetupEvent
    data object Continue : FeatureSetupEvent
    /**
     * Allow and TurnOff each carry the SetupPermission they act on.
     */
    data class Allow(val permission: SetupPermission) : FeatureSetupEvent
    data class TurnOff(val permission: SetupPermission) : FeatureSetupEvent
    data object Done : FeatureSetupEvent
    data class UseRelayChanged(val on: Boolean) : FeatureSetupEvent
    data class OpenAtLoginChanged(val on: Boolean) : FeatureSetupEvent
}
