package now.getlinked.account.adapters

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import now.getlinked.account.domain.Account
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.CloudSession
import now.getlinked.account.domain.GoogleCredential
import now.getlinked.account.ports.FirebaseAuth

/**
 * A [FirebaseAuth] over the Firebase Auth REST API: a Google id token signs in through
 * `accounts:signInWithIdp`, and the refresh token renews the session at the secure token
 * service. A rejection keeps the service's own message (`USER_NOT_FOUND`, `USER_DISABLED`…).
 */
class FirebaseRestAuth(
    private val apiKey: String,
    identityUrl: String = IDENTITY_URL,
    tokenUrl: String = TOKEN_URL,
    private val nowMs: () -> Long = System::currentTimeMillis,
) : FirebaseAuth {

    private val identity = identityUrl.trimEnd('/')
    private val token = tokenUrl.trimEnd('/')

    override suspend fun signIn(credential: GoogleCredential): CloudSession {
        val body = buildJsonObject {
            put("postBody", "id_token=${CloudHttp.encode(credential.idToken)}&providerId=google.com")
            put("requestUri", "http://localhost")
            put("returnIdpCredential", true)
            put("returnSecureToken", true)
        }
        val reply = CloudHttp.request("POST", "$identity/v1/accounts:signInWithIdp?key=${CloudHttp.encode(apiKey)}", body.toString())
            as? JsonObject ?: throw CloudException.Unreachable("no session in the answer")
        val uid = field(reply, "localId") ?: throw CloudException.Unreachable("no account in the answer")
        val account = Account(
            uid = uid,
            email = field(reply, "email").orEmpty(),
            name = field(reply, "displayName") ?: field(reply, "fullName").orEmpty(),
            photoUrl = field(reply, "photoUrl"),
        )
        return session(account, field(reply, "idToken"), field(reply, "refreshToken"), field(reply, "expiresIn"))
    }

    override suspend fun refresh(session: CloudSession): CloudSession {
        val form = "grant_type=refresh_token&refresh_token=${CloudHttp.encode(session.refreshToken)}"
        val reply = CloudHttp.request(
            "POST",
            "$token/v1/token?key=${CloudHttp.encode(apiKey)}",
            form,
            headers = mapOf("Content-Type" to "application/x-www-form-urlencoded"),
        ) as? JsonObject ?: throw CloudException.Unreachable("no session in the answer")
        return session(session.account, field(reply, "id_token"), field(reply, "refresh_token"), field(reply, "expires_in"))
    }

    /** The service gives the lifetime as a string of seconds. */
    private fun session(account: Account, idToken: String?, refreshToken: String?, expiresIn: String?): CloudSession {
        if (idToken == null || refreshToken == null) throw CloudException.Unreachable("no tokens in the answer")
        val seconds = expiresIn?.toLongOrNull() ?: throw CloudException.Unreachable("no lifetime in the answer")
        return CloudSession(account, idToken, refreshToken, nowMs() + seconds * 1000)
    }

    companion object {
        const val IDENTITY_URL = "https://identitytoolkit.googleapis.com"
        const val TOKEN_URL = "https://securetoken.googleapis.com"
    }
}
