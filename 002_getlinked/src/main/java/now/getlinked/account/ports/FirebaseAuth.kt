package now.getlinked.account.ports

import now.getlinked.account.domain.CloudSession
import now.getlinked.account.domain.GoogleCredential

interface FirebaseAuth {
    /** Exchanges a Google credential for a Firebase session. */
    suspend fun signIn(credential: GoogleCredential): CloudSession
    /**
     * Callers use the returned session from then on, in place of session.
     */
    suspend fun refresh(session: CloudSession): CloudSession
}
