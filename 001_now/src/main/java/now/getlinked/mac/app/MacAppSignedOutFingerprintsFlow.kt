package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import now.getlinked.account.domain.AccountDevice

/** Maps the account-devices list to the set of signed-out fingerprints (pure, inlined helper). */
inline fun Flow<List<AccountDevice>>.macAppSignedOutFingerprints(): Flow<Set<String>> =
    map { list -> list.filter { it.signedOut }.mapTo(mutableSetOf()) { it.fingerprint.value } }
