package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.presence.domain.Seen
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.terminal.application.MacTerminalRow

/**
 * Holds ten StateFlow inputs; a StateFlow always has a current value, so each can be read without
 * waiting for an emission. The nested Links snapshot needs only peers, apps, notifications,
 * mirroring and control, since every other field defaults to an empty collection, zero time or a
 * fresh RemotePins.State. Its remote pair allows a null session, while the remote flow's pair does
 * not.
 */
class SettingsPresenter(
    private val mirroring: StateFlow<Set<Fingerprint>>,
    private val connections: StateFlow<Map<String, ConnectionLabel>>,
    private val control: StateFlow<ControlStatus>,
    private val access: StateFlow<Map<String, List<FeatureAccessUiState>>>,
    private val remote: StateFlow<Pair<String, RemoteSessionUi>?>,
    private val pins: StateFlow<RemotePins.State>,
    private val seen: StateFlow<Map<String, Seen>>,
    private val nearby: StateFlow<Set<String>>,
    private val limit: StateFlow<LimitState>,
    private val terminals: StateFlow<List<MacTerminalRow>>,
) {
    // Snapshot of the presenter's latest flow values.
    private data class Links(
        val peers: List<LinkedPeer>,
        val apps: List<SeenApp>,
        val notifications: List<NotificationRecord>,
        val mirroring: Set<Fingerprint>,
        val control: ControlStatus,
        val access: Map<String, List<FeatureAccessUiState>> = emptyMap(),
        val remote: Pair<String, RemoteSessionUi?>? = null,
        val batteries: Map<Fingerprint, Battery> = emptyMap(),
        val connections: Map<String, ConnectionLabel> = emptyMap(),
        val pins: RemotePins.State = RemotePins.State(),
        val now: Long = 0L,
        val seen: Map<String, Seen> = emptyMap(),
        val terminals: List<MacTerminalRow> = emptyList(),
        val limit: LimitState = LimitState(),
        val nearby: Set<String> = emptySet(),
    )

}
