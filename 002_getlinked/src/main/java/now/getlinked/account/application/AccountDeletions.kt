package now.getlinked.account.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.account.domain.AccountDeletionException
import now.getlinked.account.domain.AccountDeletionState
import now.getlinked.account.domain.AccountState
import now.getlinked.account.ports.AccountDeletion
import now.getlinked.account.ports.LocalWipe
import now.getlinked.link.domain.Fingerprint

/**
 * Deletes the account, either at the owner's request or because it was deleted
 * from another device, and exposes the progress as [state].
 */
class AccountDeletions(
    private val account: AccountService,
    private val cloud: AccountDeletion,
    private val wipe: LocalWipe,
    private val own: () -> Fingerprint,
    private val tellLinked: suspend () -> List<Fingerprint> = { emptyList() },
) {
    private val mutableState = MutableStateFlow<AccountDeletionState>(AccountDeletionState.Idle)
    val state: StateFlow<AccountDeletionState> = mutableState.asStateFlow()

    /**
     * Serialises a deletion started here with one reported from elsewhere.
     */
    private val lock = Mutex()

    /**
     * True while [deleteLocked] runs; a deletion reported meanwhile is only noted
     * and handled once it has ended.
     */
    @Volatile
    private var deleting = false

    /**
     * The uid being deleted here, so that its own deletion signal is not taken
     * for a deletion from another device.
     */
    private var deletedUid: String? = null

    /**
     * Set when the account is reported deleted elsewhere while a deletion runs
     * here; handled after [deleteLocked] returns.
     */
    @Volatile
    private var goneMeanwhile = false

    init {
        account.whenDeleted = ::deletedElsewhere
    }

    /** Whether the current account is the one being deleted here. */
    private val deletingHere: Boolean
        get() = deletedUid != null && deletedUid == account.uid

    /**
     * Deletes the signed-in account, asking for a fresh sign-in first if needed.
     * If the account was deleted elsewhere in the meantime, wipes local data and
     * marks the account deleted instead.
     */
    suspend fun delete() = lock.withLock {
        if (account.state.value !is AccountState.SignedIn) return@withLock
        mutableState.value = AccountDeletionState.Deleting

        // Clears a report left over from an earlier run.
        goneMeanwhile = false

        deleting = true

        try {
            deleteLocked()
        } finally {
            deleting = false
        }

        // A report noted during the run is acted on only if the deletion here did not take this
        // uid; still under the lock, so it cannot be wiped twice.
        if (goneMeanwhile && !deletingHere) {
            if (account.state.value is AccountState.SignedIn) {
                mutableState.value = AccountDeletionState.Idle

                wipe.wipe()

                @OptIn(ExposedAccountSurface::class)
                account.accountDeleted(byAnotherDevice = true)
            }
        }
    }

    private suspend fun deleteLocked() {
        try {
            if (!account.signedInRecently()) {

                // The account is already gone elsewhere, so no sign-in is asked for; delete wipes
                // afterwards.
                if (goneMeanwhile) return

                mutableState.value = AccountDeletionState.NeedsSignIn

                // On a refused sign-in the state stays NeedsSignIn.
                if (!account.reauthenticate()) return

                mutableState.value = AccountDeletionState.Deleting
            }

            val told = tellLinked()
            // Set just before the cloud deletion so that its signal is ignored; every failure path
            // below clears it again.
            deletedUid = account.uid

            val notify = told + listOfNotNull(own())
            val receipt = account.deleteAccount(cloud, notified = notify,) {
                mutableState.value = AccountDeletionState.NeedsSignIn
            }

            wipe.wipe()

            @OptIn(ExposedAccountSurface::class)
            account.accountDeleted(byAnotherDevice = false)

            // For example, two devices told here plus three pushed by the receipt give told = 5.
            mutableState.value = AccountDeletionState.Done(
                receipt = receipt,
                signedOutNow = told.size + receipt.pushed,
            )
        } catch (e: AccountDeletionException.NeedsSignIn) {

            deletedUid = null

            mutableState.value = AccountDeletionState.NeedsSignIn

        } catch (e: AccountDeletionException.Unreachable) {

            deletedUid = null

            mutableState.value = AccountDeletionState.Failed(AccountDeletionState.Reason.Unreachable)

        } catch (e: AccountDeletionException.Rejected) {

            deletedUid = null

            mutableState.value = AccountDeletionState.Failed(AccountDeletionState.Reason.Rejected)
        }
    }

    fun dismiss() {
        // A running deletion cannot be dismissed.
        if (mutableState.value !is AccountDeletionState.Deleting) {
            mutableState.value = AccountDeletionState.Idle
        }
    }

    /**
     * Called when the account was deleted from another device. Ignored if this
     * device is deleting it, deferred while a deletion runs here, and otherwise
     * wipes local data and marks the account deleted.
     */
    suspend fun deletedElsewhere() {
        // The device's own deletion also raises this signal, so it is dropped while the current
        // uid is the one being deleted here.
        if (deletingHere) return

        // Only a flag is set here, not the lock taken: delete holds the lock until the run ends,
        // and the noted report is handled there.
        if (deleting) {
            goneMeanwhile = true
            // Checked again, since delete may have read the flag already and ended its run.
            if (deleting) return
        }

        lock.withLock {
            // Checked again under the lock, since a deletion here may have finished while waiting.
            if (!deletingHere && account.state.value is AccountState.SignedIn) {
                wipe.wipe()

                @OptIn(ExposedAccountSurface::class)
                account.accountDeleted(byAnotherDevice = true)
            }
        }
    }
}
