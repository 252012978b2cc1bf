package now.getlinked.account.ports

import now.getlinked.account.domain.GoogleCredential

interface GoogleSignIn {
    /** Signs in with Google and returns the credential. */
    suspend fun signIn(): GoogleCredential?
}
