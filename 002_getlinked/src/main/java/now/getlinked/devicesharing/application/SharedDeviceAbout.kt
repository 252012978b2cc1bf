package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.devicesharing.domain.ShareId

/** The about state of one [share] among the shares shared to this device; null while it is absent. */
class SharedDeviceAbout(
    private val share: ShareId,
    shares: DeviceShares,
    scope: CoroutineScope,
    private val day: (Long) -> String,
) {
    /**
     * Eagerly starts collecting at once, so the state holds null until shares emits, and goes back
     * to null whenever the share leaves the list.
     */
    val state: StateFlow<SharedDeviceAboutUiState?> = shares.shared
        .map { all -> all.find { it.id == share }?.let { it.aboutState(day) } }
        .let { it.stateIn(scope, SharingStarted.Eagerly, null) }
}
