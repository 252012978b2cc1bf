/*
 * Builds the share target list from account devices, shared peers, open links, a stop flag and an
 * away map. It recomputes the list whenever any of these emits. The away map comes from a suspend
 * lookup that refresh pulls into a private state flow, so the combine sees it like the other
 * inputs. The flow starts eagerly with a value computed from the current inputs, so targets has a
 * value before the first emission.
 */
package now.getlinked.share.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import now.getlinked.account.domain.AccountDevice
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MacAway
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.domain.ShareTargets
import now.getlinked.share.ports.ShareDirectory

class LiveShareDirectory(
    private val account: StateFlow<List<AccountDevice>>,
    private val shared: StateFlow<List<ShareTargets.SharedPeer>>,
    private val connected: StateFlow<List<LinkPeer>>,
    private val stopped: StateFlow<Boolean>,
    private val away: suspend () -> Map<Fingerprint, MacAway>,
    scope: CoroutineScope,
    private val nowMs: () -> Long,
) : ShareDirectory {

    /**
     * Stays empty until the first refresh that succeeds.
     */
    private val said = MutableStateFlow<Map<Fingerprint, MacAway>>(emptyMap())

    override val targets: StateFlow<List<ShareTarget>> =
        combine(account, shared, connected, said, stopped) { a, s, c, m, st -> classify(a, s, c, m, st) }
            .stateIn(scope, SharingStarted.Eagerly, classify(account.value, shared.value, connected.value, said.value, stopped.value))

    /** Keeps the last known away state when the lookup fails. */
    suspend fun refresh() { said.value = runCatching { away() }.getOrElse { said.value } }

    /**
     * nowMs is sampled on each recompute, so results that depend on time change only when some
     * input emits.
     */
    private fun classify(
        devices: List<AccountDevice>,
        shares: List<ShareTargets.SharedPeer>,
        open: List<LinkPeer>,
        away: Map<Fingerprint, MacAway>,
        stopped: Boolean,
    ): List<ShareTarget> {
        // Only the first device in ThisDevice state counts as self, or null if there is none. Only
        // Linked devices become account peers, and devices in any other state are dropped.
        val self = devices.firstOrNull { it.state == AccountDevice.State.ThisDevice }?.fingerprint
        val peers = devices.filter { it.state == AccountDevice.State.Linked }
            .map { ShareTargets.AccountPeer(it.fingerprint, it.name, it.kind, it.wakeable) }
        return ShareTargets.of(self, peers, shares, open, away, stopped, nowMs())
    }
}
