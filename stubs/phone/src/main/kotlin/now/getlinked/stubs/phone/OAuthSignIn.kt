// Phone stand-in: Google sign-in as the phone's GoogleSignIn port, an OAuth code flow with PKCE run over plain HTTP
// against the cloud stand-in's consent and token endpoints: the consent's redirect is read, not followed.
package now.getlinked.stubs.phone

import java.net.HttpURLConnection
import java.net.URI
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import now.getlinked.account.adapters.CloudHttp
import now.getlinked.account.adapters.field
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.GoogleCredential
import now.getlinked.account.ports.GoogleSignIn

class OAuthSignIn(authUrl: String, tokenUrl: String, private val clientId: String) : GoogleSignIn {
    private val auth = authUrl.trimEnd('/')
    private val token = tokenUrl.trimEnd('/')
    private val url = Base64.getUrlEncoder().withoutPadding()

    override suspend fun signIn(): GoogleCredential? {
        val verifier = url.encodeToString(ByteArray(32).also(SecureRandom()::nextBytes))
        val challenge = url.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val state = url.encodeToString(ByteArray(12).also(SecureRandom()::nextBytes))
        val redirect = "http://127.0.0.1:$REDIRECT_PORT/"
        val consent = "$auth/o/oauth2/v2/auth?response_type=code&client_id=${CloudHttp.encode(clientId)}" +
            "&redirect_uri=${CloudHttp.encode(redirect)}&scope=openid%20email%20profile" +
            "&code_challenge=$challenge&code_challenge_method=S256&state=$state"
        val back = withContext(Dispatchers.IO) {
            val connection = URI(consent).toURL().openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            try {
                if (connection.responseCode != 302) throw CloudException.Rejected("consent refused (${connection.responseCode})")
                connection.getHeaderField("Location")
            } finally {
                connection.disconnect()
            }
        } ?: return null
        val query = URI(back).rawQuery.orEmpty().split('&').associate {
            java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        if (query["state"] != state) throw CloudException.Rejected("the consent answered another sign-in")
        val code = query["code"] ?: return null
        val form = "grant_type=authorization_code&code=${CloudHttp.encode(code)}&code_verifier=$verifier" +
            "&client_id=${CloudHttp.encode(clientId)}&redirect_uri=${CloudHttp.encode(redirect)}"
        val reply = CloudHttp.request("POST", "$token/token", form, mapOf("Content-Type" to "application/x-www-form-urlencoded"))
            as? JsonObject ?: throw CloudException.Unreachable("no token in the answer")
        val idToken = field(reply, "id_token") ?: throw CloudException.Unreachable("no id token in the answer")
        val claims = runCatching {
            CloudHttp.json.parseToJsonElement(String(Base64.getUrlDecoder().decode(idToken.split('.')[1]))) as JsonObject
        }.getOrNull()
        return GoogleCredential(idToken, field(claims, "name").orEmpty())
    }

    private companion object {
        /** The phone's loopback redirect; the stand-in only checks it is a loopback URL, nothing listens on it. */
        const val REDIRECT_PORT = 53682
    }
}
