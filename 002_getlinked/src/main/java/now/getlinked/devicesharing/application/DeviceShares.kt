package now.getlinked.devicesharing.application

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.InviteForMe
import now.getlinked.devicesharing.domain.InvitePreview
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareInvite
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareNotice
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.devicesharing.ports.CreatedInvite
import now.getlinked.devicesharing.ports.DeviceShareCloud
import now.getlinked.devicesharing.ports.DeviceShareRecords
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen

/**
 * The device sharing use cases: the shares on your devices and the ones shared with
 * you, invites sent and received, notices and per-device defaults.
 *
 * The caches are reloaded by [start] on a fixed cadence and by [pushed] on demand;
 * the actions write through the cloud port and the records.
 */
class DeviceShares(
    private val cloud: DeviceShareCloud,
    internal val records: DeviceShareRecords,
    private val scope: CoroutineScope,
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {
    private val mutableOwned = MutableStateFlow<List<DeviceShare>>(emptyList())
    private val mutableShared = MutableStateFlow<List<DeviceShare>>(emptyList())
    private val mutableInvites = MutableStateFlow<List<ShareInvite>>(emptyList())

    /** The notices for the signed-in account, loaded by [refresh]. */
    private val mutableNotices = MutableStateFlow<List<ShareNotice>>(emptyList())
    private val mutableInvitesForMe = MutableStateFlow<List<InviteForMe>>(emptyList())

    /** The account's defaults per device, reloaded with the rest and surviving errors. */
    private val mutableDefaults = MutableStateFlow<Map<Fingerprint, Map<String, Boolean>>>(emptyMap())

    private val lock = Mutex()

    /** The shares on your devices and the shares made to you, split on role. */
    val owned: StateFlow<List<DeviceShare>> = mutableOwned.asStateFlow()
    val shared: StateFlow<List<DeviceShare>> = mutableShared.asStateFlow()

    /** The account's invites still waiting for an answer, every device. */
    val invites: StateFlow<List<ShareInvite>> = mutableInvites.asStateFlow()

    /** The account's notices. */
    val notices: StateFlow<List<ShareNotice>> = mutableNotices.asStateFlow()

    /** The invites sent to you, waiting for an answer. */
    val invitesForMe: StateFlow<List<InviteForMe>> = mutableInvitesForMe.asStateFlow()

    /** What folks get when they accept, per device. */
    val defaults: StateFlow<Map<Fingerprint, Map<String, Boolean>>> = mutableDefaults.asStateFlow()

    /**
     * Start the loop once: reload the caches, then wait [REFRESH], over and over.
     * A failed load leaves the last good value, so a flaky network hides nothing.
     */
    fun start() {
        // A second call while the loop is alive does nothing. Once the job ends, a later call
        // starts a new loop.
        if (!enabled() || running?.isActive == true) return
        running = scope.launch {
            // A child of the loop job, so it is cancelled together with the loop.
            launch { ChangeWatcher(this@DeviceShares).run() }
            while (true) {
                // The first reload is immediate. Since read() swallows failures, a bad reload does
                // not end the loop.
                refresh()
                delay(REFRESH)
            }
        }
    }

    private var running: Job? = null

    /** Reload the caches now, without waiting for the cadence. */
    fun pushed() {
        if (!enabled()) return
        scope.launch { refresh() }
    }

    // Signed out, every cache clears; signed in, each list lands on its own and a slice
    // that throws keeps its last good value, so a flaky feed hides nothing.
    suspend fun refresh() {
        // With the flag off, the caches are neither reloaded nor cleared.
        if (!enabled()) return
        // Dropping the Job key keeps the caller's Job as parent, so the reload runs on the scope's
        // dispatcher but is cancelled with whoever awaits it.
        withContext(scope.coroutineContext.minusKey(Job)) {
            // Serialises the loop, pushed() and post-command reloads so two refreshes never
            // interleave their writes. The Mutex is not reentrant, so nothing under this lock may
            // call refresh().
            lock.withLock {
                // Checked under the lock, so a sign-out clears every slice in a single pass.
                if (!records.signedIn) {
                    mutableOwned.value = emptyList()
                    mutableShared.value = emptyList()
                    mutableInvites.value = emptyList()
                    mutableNotices.value = emptyList()
                    mutableInvitesForMe.value = emptyList()
                    mutableDefaults.value = emptyMap()
                } else {
                    // Each slice is read on its own: a null from read() keeps that slice's
                    // previous value while the others still update.
                    read { OwnedShares(this@DeviceShares).load() }?.let { mutableOwned.value = it }
                    read { SharedShares(this@DeviceShares).load() }?.let { mutableShared.value = it }
                    read { ShareInvites(this@DeviceShares).load() }?.let { mutableInvites.value = it }
                    read { ShareNotices(this@DeviceShares).load() }?.let { mutableNotices.value = it }
                    read { InvitesForMe(this@DeviceShares).load() }?.let { mutableInvitesForMe.value = it }
                    read { ShareDefaults(this@DeviceShares).load() }?.let { mutableDefaults.value = it }
                }
            }
        }
    }

    // Null when the block fails; cancellation still propagates.
    private suspend fun <T> read(block: suspend () -> T): T? =
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller is not turned into an ordinary null result.
            throw e
        } catch (e: Exception) {
            null
        }

    /** The live shares on one of your devices. */
    fun ownedBy(device: Fingerprint): List<DeviceShare> =
        owned.value.filter { it.device == device }

    fun invitesFor(device: Fingerprint): List<ShareInvite> =
        invites.value.filter { it.device == device }

    /** Tabs reading one of your devices — live shares plus still-pending invites. */
    fun seatsUsed(device: Fingerprint): Int =
        ownedBy(device).size + invitesFor(device).size

    /** What folks get when they accept an invite for [device]. */
    fun defaultsOf(device: Fingerprint, kind: ShareKind): SharePerms =
        Companion.defaultsOf(device, kind, defaults.value)

    // PUBLIC ACTIONS: each goes through [command]; most reload the caches on success.

    suspend fun invite(
        kind: ShareKind,
        device: Fingerprint,
        email: String?,
        perms: SharePerms? = null,
    ): Result<CreatedInvite> =
        command { cloud.createInvite(kind, device, email, perms) }

    suspend fun resend(inviteId: String): Result<CreatedInvite> =
        command { cloud.resendInvite(inviteKind(inviteId), inviteId) }

    suspend fun cancel(inviteId: String): Result<Unit> =
        command { cloud.cancelInvite(inviteKind(inviteId), inviteId) }

    /** Look up a share code without accepting it. No refresh: nothing changed. */
    suspend fun peek(code: String): Result<InvitePreview> =
        command(refreshAfter = false) { cloud.peekInvite(code) }

    suspend fun accept(code: String): Result<ShareId> {
        val accepted = command { cloud.acceptInvite(code) }
        // A failed accept is returned as it is, with no polling.
        val id = accepted.getOrNull() ?: return accepted
        // Poll the caches a few times until the new share shows.
        repeat(ACCEPT_READS) {
            if (shared.value.any { it.id == id }) return accepted
            delay(ACCEPT_WAIT)
            refresh()
        }
        return accepted
    }

    suspend fun setPerms(
        id: ShareId,
        perms: SharePerms,
    ): Result<SharePerms> {
        // No automatic reload here: the cache is patched from the echo first, and then refresh()
        // runs.
        val response =
            command(refreshAfter = false) {
                val share = ownedShare(id)
                cloud.setPerms(perms.kind, share.device, share.guest, perms)
            }
        // Echoed values are the stored truth: patch the tab, then reload.
        response.getOrNull()?.let { stored ->
            mutableOwned.value =
                mutableOwned.value.map {
                    // Matches on both id and kind, so a row whose kind differs from the echoed one
                    // is left unchanged.
                    if (it.id == id && it.kind == stored.kind) it.copy(perms = stored) else it
                }
            refresh()
        }
        return response
    }

    suspend fun setDefaults(
        device: Fingerprint,
        perms: SharePerms,
    ): Result<SharePerms> {
        val response = command(refreshAfter = false) { cloud.setDefaults(device, perms) }
        // The echo is the stored truth: patch this device's row, then reload.
        response.getOrNull()?.let { stored ->
            mutableDefaults.value = mutableDefaults.value + (device to stored.values)
            refresh()
        }
        return response
    }

    suspend fun ringShared(id: ShareId): Result<String> =
        command(refreshAfter = false) { cloud.ringShared(sharedShare(id).device) }

    suspend fun remove(id: ShareId): Result<Unit> =
        command {
            val share = ownedShare(id)
            cloud.removeGuest(share.kind, share.device, share.guest)
        }

    suspend fun leave(id: ShareId): Result<Unit> =
        command { cloud.leave(sharedShare(id).device) }

    /** Run a sync for one share, owned or shared with you. */
    suspend fun sync(id: ShareId): Result<Unit> =
        command {
            // The owned list is searched first, so an id present in both lists resolves to the
            // owned share.
            val share = (owned.value + shared.value).firstOrNull { it.id == id } ?: throw ShareRefused(ShareRefusal.NotFound)
            cloud.sync(share.kind, share.device, share.guest)
        }

    private fun ownedShare(id: ShareId): DeviceShare = owned.value.firstOrNull { it.id == id } ?: throw ShareRefused(ShareRefusal.NotFound)

    private fun sharedShare(id: ShareId): DeviceShare = shared.value.firstOrNull { it.id == id } ?: throw ShareRefused(ShareRefusal.NotFound)

    // The kind of a pending invite, Tv when it isn't in the cache.
    private fun inviteKind(id: String): ShareKind =
        invites.value.firstOrNull { it.id == id }?.deviceKind ?: ShareKind.Tv

    /** Decline an invite sent to you and drop it from the list. */
    suspend fun rejectInvite(id: String): Result<Unit> {
        val outcome =
            command(refreshAfter = false) {
                records.rejectInvite(id)
            }
        // The local row is removed only on success, and there is no reload.
        if (outcome.isSuccess) mutableInvitesForMe.value = mutableInvitesForMe.value.filterNot { it.id == id }
        return outcome
    }

    /** Write the seen state for one share off the caller's context; true when it landed. */
    suspend fun setSeen(
        id: ShareId,
        seen: Seen,
    ): Boolean =
        withContext(scope.coroutineContext.minusKey(Job)) {
            // Returns false when markSeen throws. Cancellation still propagates.
            read { SetSeen(this@DeviceShares, id, seen).run() } != null
        }

    /** Opt one share's alerts in or out; true when it landed. */
    suspend fun setListens(
        id: ShareId,
        listens: Boolean,
    ): Boolean =
        withContext(scope.coroutineContext.minusKey(Job)) {
            read { SetListens(this@DeviceShares, id, listens).run() } != null
        }

    /** Drop one notice, then remove it from the cache. */
    suspend fun dismiss(notice: String) {
        // If dismiss throws, the exception reaches the caller and the cached notice stays.
        scope.coroutineContext.minusKey(Job).let { context ->
            withContext(context) { records.dismiss(notice) }
        }
        mutableNotices.value = mutableNotices.value.filterNot { it.id == notice }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> command(
        refreshAfter: Boolean = true,
        run: suspend () -> T,
    ): Result<T> {
        val result =
            // Run each verb on the scope's context without its Job; cancellation still propagates.
            try {
                // Failures come back as a Result, so a throw from ownedShare or sharedShare
                // becomes a failure rather than escaping to the caller.
                Result.success(withContext(scope.coroutineContext.minusKey(Job)) { CommandResult(run).result() as T })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        // Only after success, and after withContext returns, so refresh() takes the lock on the
        // caller's context rather than inside the command.
        if (result.isSuccess && refreshAfter) refresh()
        return result
    }

    companion object {
        // The cadence the caches reload on, alongside the immediate load at startup.
        private val REFRESH = 1.minutes

        internal val RETRY = 2.seconds

        private const val ACCEPT_READS = 6
        private val ACCEPT_WAIT = 500.milliseconds

        /** What folks get for [device]: their saved choice, else the kind's defaults. */
        fun defaultsOf(
            device: Fingerprint,
            kind: ShareKind,
            set: Map<Fingerprint, Map<String, Boolean>>,
        ): SharePerms = SharePerms.of(kind, set[device] ?: return kind.defaults) ?: kind.defaults
    }
}
