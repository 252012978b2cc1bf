package now.getlinked.account.ports

import now.getlinked.account.domain.DeletionReceipt
import now.getlinked.link.domain.Fingerprint

interface AccountDeletion {
    /** Deletes the account and reports the [notified] device fingerprints with the request. */
    suspend fun delete(notified: List<Fingerprint>): DeletionReceipt
}
