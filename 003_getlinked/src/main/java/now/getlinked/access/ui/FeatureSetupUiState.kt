/*
 * Immutable setup screen state: the peer, current step, feature toggles, permission rows, and two
 * nullable flags that default to null.
 */
package now.getlinked.access.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.connection.ui.DeviceKind

data class FeatureSetupUiState(
    val peerName: String,
    val kind: DeviceKind,
    val onMac: Boolean,
    val step: Step,
    val choices: List<FeatureChoice>,
    val permissions: List<PermissionRow> = emptyList(),
    val openAtLogin: Boolean? = null,
    val useRelay: Boolean? = null,
) {
    enum class Step { Choose, Permissions }

    /**
     * Recomputed on each read; duplicate on-features collapse, so choices A(on), B(off), A(on)
     * give {A}.
     */
    val chosen: Set<DeviceFeature> get() = choices.filter { it.on }.map { it.feature }.toSet()
}
