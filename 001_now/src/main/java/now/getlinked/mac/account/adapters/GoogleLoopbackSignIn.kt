package now.getlinked.mac.account.adapters

import java.awt.Desktop
import java.io.Closeable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.GoogleCredential
import now.getlinked.account.ports.GoogleSignIn

/**
 * "Sign in with Google" on the device: an authorization-code flow with PKCE through the
 * system browser. The redirect comes back to a loopback port this app listens on for the
 * length of one sign-in. Only the ID token is returned. The browser launcher and both Google
 * URLs are injectable.
 */
class GoogleLoopbackSignIn(
    private val clientId: String,
    private val clientSecret: String,
    private val openBrowser: (URI) -> Unit = { Desktop.getDesktop().browse(it) },
    private val waitMs: Int = WAIT_MS,
    private val readMs: Int = READ_MS,
    private val consentUrl: String = CONSENT,
    private val tokenUrl: String = TOKEN,
) : GoogleSignIn {

    internal companion object {
        const val CONSENT = "https://accounts.google.com/o/oauth2/v2/auth"
        const val TOKEN = "https://oauth2.googleapis.com/token"

        /** A person gets this long with the consent page before the wait ends. */
        const val WAIT_MS = 5 * 60_000

        /** Read timeout for the redirect request once a connection is accepted. */
        const val READ_MS = 10_000

        /** How often the acceptor wakes to see whether anyone cancelled. */
        const val SLICE_MS = 500
    }

    private val random = SecureRandom()

    override suspend fun signIn(): GoogleCredential? = withContext(Dispatchers.IO) {
        val verifier = randomToken(48)
        // 24 random bytes give a 32-character state.
        val state = randomToken(24)
        // PKCE S256: the challenge is base64url(SHA-256(verifier)). 48 random bytes give a
        // 64-character verifier, and the 32-byte digest gives a 43-character challenge.
        val challenge =
            base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.encodeToByteArray()))

        // Port 0 lets the system pick a free port, and binding to the loopback address keeps the
        // listener off other interfaces. It closes when this block ends, including on
        // cancellation.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            // accept() times out every slice so a cancellation can reach the loop
            server.soTimeout = SLICE_MS.coerceAtMost(waitMs)
            val redirectUri = "http://127.0.0.1:${server.localPort}"

            val consent =
                URI(
                    "$consentUrl?" +
                        query(
                            "client_id" to clientId,
                            "redirect_uri" to redirectUri,
                            "response_type" to "code",
                            "scope" to "openid email profile",
                            "code_challenge" to challenge,
                            "code_challenge_method" to "S256",
                            "state" to state,
                            "prompt" to "select_account",
                        ),
                )
            try {
                openBrowser(consent)
            } catch (e: Exception) {
                // no desktop/browser service
                throw CloudException.Unreachable("couldn't open the browser: ${e.message}")
            }

            // The blocking accept has no suspension point of its own, so the job is passed
            // in and checked between slices.
            val coroutine = coroutineContext.job
            val redirect =
                try {
                    awaitRedirect(server, coroutine)
                } catch (e: IOException) {
                    // If the job was cancelled while accept or read failed, this throws the
                    // cancellation instead of reporting an unreachable page.
                    coroutine.ensureActive()
                    throw CloudException.Unreachable("the sign-in page couldn't reach the app: ${e.message}")
                }

            if (redirect == null) {
                return@withContext null
            }
            redirect.use { r ->
                val outcome = runCatching { finish(r.params, state, verifier, redirectUri) }
                // The browser gets its page before any failure is rethrown, so the tab never hangs
                // on a failed exchange.
                r.answer(
                    when {
                        outcome.isFailure -> SignInPage.Failed
                        // A null outcome comes only from access_denied, where the person declined
                        // consent.
                        outcome.getOrNull() == null -> SignInPage.Cancelled
                        else -> SignInPage.SignedIn
                    },
                )
                outcome.getOrThrow()
            }
        }
    }

    private fun finish(
        params: Map<String, String>,
        state: String,
        verifier: String,
        redirectUri: String,
    ): GoogleCredential? {
        // State is checked before anything else, so an error or code without the matching state is
        // rejected. A missing state also fails this check.
        if (params["state"] != state) {
            // the state must match the one this request sent
            throw CloudException.Rejected("the sign-in came back for another request")
        }
        params["error"]?.let {
            // Declining consent ends the sign-in with null rather than an error.
            if (it == "access_denied") return null
            throw CloudException.Rejected(it)
        }
        val code = params["code"] ?: throw CloudException.Rejected("Google sent no code")
        return GoogleCredential(exchange(code, verifier, redirectUri))
    }

    /**
     * Serves connections until one arrives with the callback on it. A stray request
     * (the favicon, a prefetch) gets a 404 and does not end the wait.
     */
    private fun awaitRedirect(server: ServerSocket, coroutine: Job): Redirect? {
        // The Long multiplier keeps the nanosecond sum from overflowing. The default 300000 ms
        // becomes 3e11 ns.
        val deadline = System.nanoTime() + waitMs * 1_000_000L
        while (true) {
            // cancellation is cooperative and a socket does not know about it
            coroutine.ensureActive()
            if (System.nanoTime() >= deadline) return null

            val socket =
                try {
                    server.accept()
                } catch (_: SocketTimeoutException) {
                    continue
                }
            // until the socket is handed over as a Redirect, a failure must not leave it open
            var kept = false
            try {
                socket.soTimeout = readMs
                val requestLine =
                    try {
                        // At end of stream readLine gives null. The empty line then fails the "/?"
                        // check and gets a 404.
                        socket.getInputStream().bufferedReader().readLine().orEmpty()
                    } catch (_: IOException) {
                        runCatching { socket.close() }
                        continue
                    }
                // GET /?code=...&state=... HTTP/1.1 — and nothing else qualifies
                val target = requestLine.split(' ').getOrNull(1).orEmpty()
                // A request for "/favicon.ico" fails this check. It is answered and closed, and
                // the loop keeps waiting.
                if (!target.startsWith("/?")) {
                    // not the callback: answer 404 and close it now
                    runCatching {
                        socket.outputStream.write(
                            ("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n" +
                                "Connection: close\r\n\r\n").encodeToByteArray(),
                        )
                    }
                    runCatching { socket.close() }
                    continue
                }
                // Pairs without '=' are dropped. For a repeated key, associate keeps the last
                // value.
                val params =
                    target.removePrefix("/?").split('&')
                        .filter { '=' in it }
                        .associate {
                            val (k, v) = it.split('=', limit = 2)
                            // A malformed percent escape makes decode throw
                            // IllegalArgumentException. The catch below closes the socket and
                            // rethrows it.
                            decode(k) to decode(v)
                        }
                // Set before returning so the catch below leaves the handed-over socket open.
                kept = true
                return Redirect(params, socket)
            } catch (e: Throwable) {
                if (!kept) runCatching { socket.close() }
                throw e
            }
        }
    }

    private fun exchange(code: String, verifier: String, redirectUri: String): String {
        val body =
            query(
                "code" to code,
                "client_id" to clientId,
                "client_secret" to clientSecret,
                "redirect_uri" to redirectUri,
                "grant_type" to "authorization_code",
                "code_verifier" to verifier,
            )
        val connection =
            try {
                (URI(tokenUrl).toURL().openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    connectTimeout = 15_000
                    readTimeout = 15_000
                    setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    outputStream.use { it.write(body.encodeToByteArray()) }
                }
            } catch (e: IOException) {
                throw CloudException.Unreachable(e.message ?: "no connection")
            }

        try {
            try {
                val status = connection.responseCode
                val text =
                    (if (status < 400) connection.inputStream else connection.errorStream)
                        ?.use { it.readBytes().decodeToString() }
                        .orEmpty()
                // A body that is not a JSON object yields null, so the messages below fall back to
                // the status code.
                val json = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()

                // 5xx counts as unreachable and 4xx as rejected, so the two can be told apart.
                if (status >= 500) throw CloudException.Unreachable("Google's server error ($status)")
                if (status >= 400) {
                    throw CloudException.Rejected(
                        json.field("error_description") ?: json.field("error") ?: "refused ($status)",
                    )
                }
                return json.field("id_token")
                    ?: throw CloudException.Rejected("Google sent no ID token")
            } catch (e: IOException) {
                throw CloudException.Unreachable(e.message ?: "no answer")
            }
        } finally {
            // Runs on every path, including the exceptions thrown above.
            connection.disconnect()
        }
    }

    private fun randomToken(bytes: Int): String = base64Url(ByteArray(bytes).also(random::nextBytes))

    private fun base64Url(bytes: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    // URLEncoder turns a space into '+', so the scope is sent as "openid+email+profile".
    private fun query(vararg fields: Pair<String, String>): String =
        fields.joinToString("&") { (k, v) ->
            "${URLEncoder.encode(k, Charsets.UTF_8)}=${URLEncoder.encode(v, Charsets.UTF_8)}"
        }

    // URLDecoder turns '+' back into a space, the reverse of query().
    private fun decode(value: String): String = URLDecoder.decode(value, Charsets.UTF_8)

    private fun JsonObject?.field(name: String): String? =
        (this?.get(name) as? JsonPrimitive)?.contentOrNull

    /**
     * The one request this flow will answer, held open until the answer exists.
     */
    private class Redirect(val params: Map<String, String>, private val socket: Socket) :
        Closeable {

        fun answer(page: SignInPage) {
            val body = page.html().encodeToByteArray()
            // Write failures are ignored, for example when the browser tab has already gone, so
            // the sign-in outcome still decides the result.
            runCatching {
                socket.outputStream.write(
                    ("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\n" +
                        "Content-Length: ${body.size}\r\nCache-Control: no-store\r\n" +
                        "Connection: close\r\n\r\n").encodeToByteArray() + body,
                )
            }
        }

        override fun close() = socket.close()
    }
}
