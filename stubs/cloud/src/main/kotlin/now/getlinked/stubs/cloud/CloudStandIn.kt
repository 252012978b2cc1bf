// Stand-in for the cloud, on loopback: the Realtime Database REST subset with its event stream (/db),
// the cloud REST API (/api), the Firebase Auth calls (/v1/accounts:signInWithIdp, /v1/token) and
// Google's OAuth consent and token calls (/o/oauth2/v2/auth, /token) for the test user, and a second
// test user (the guest of device sharing) chosen by `login_hint` or by the consent path `/o/oauth2/v2/auth/<e-mail>`.
// It signs the flags token at config/flags with a key of its own, whose public half /flag-keys serves.
// Plan and billing answer unpaid: a user has Pro only where a test itself writes users/<uid>/entitlement.
// Choosing the devices to keep (or the primary TV), or a device added to the account or removed from it, writes
// users/<uid>/paused by 002's DeviceLimit.
// The relay login answers the ICE servers, each TURN server with a login made for the user (coturn's REST-API scheme).
package now.getlinked.stubs.cloud

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.DeviceLimit

/** A person who can sign in here. */
data class TestUser(val email: String, val name: String) {
    val sub: String = Tokens.sha256("sub|$email").take(9).joinToString("") { "%02d".format((it.toInt() and 0xff) % 100) }
    val uid: String = "u" + Tokens.sha256("uid|$email").take(10).joinToString("") { "%02x".format(it) }
}

class Refused(val status: Int, val body: JsonElement) : Exception()

class CloudStandIn(user: TestUser, private val clientId: String, private val iceServers: JsonArray, guest: TestUser? = null, private val turnSecret: String? = null) {
    val tree = Tree()
    private val tokens = Tokens()
    private val users = listOfNotNull(user, guest)
    private val sharing = Sharing(tree, tokens, users)
    private val codes = mutableMapOf<String, Triple<String, String, TestUser>>() // code -> (challenge, redirect, user)
    private val refreshTokens = mutableMapOf<String, String>() // refresh token -> uid
    private val deleted = mutableSetOf<String>()
    private var counter = 0L

    init {
        tree.put(listOf("storeKeys", tokens.planKeyId, "key"), JsonPrimitive(java.util.Base64.getEncoder().encodeToString(tokens.planPublicKey)))
        tree.put(listOf("config", "flags"), buildJsonObject { put("token", flagsToken(user)) })
    }

    /** The flags token: Google Home on, and the test user an admin (by its hash), for 30 days from the start. */
    private fun flagsToken(admin: TestUser): String {
        val hash = Tokens.sha256("link-admin\n" + admin.uid).joinToString("") { "%02x".format(it) }
        val iat = now()
        return tokens.flagsToken(buildJsonObject {
            putJsonArray("admins") { add(JsonPrimitive(hash)) }; put("exp", iat + 30L * 24 * 60 * 60 * 1000)
            putJsonObject("flags") { put("googleHome", true) }; put("iat", iat); put("kid", tokens.flagsKeyId)
        }.toString())
    }

    /** The keys the flags token is signed under, Base64 by key id, for the app's `flag_keys` setting. */
    val flagKeys: JsonObject get() = buildJsonObject { put(tokens.flagsKeyId, java.util.Base64.getEncoder().encodeToString(tokens.flagsPublicKey)) }

    private fun now() = System.currentTimeMillis()

    fun handle(x: HttpExchange) {
        val path = x.requestURI.rawPath
        val query = params(x.requestURI.rawQuery)
        try {
            when {
                path.startsWith("/db/") && x.requestHeaders.getFirst("Accept") == "text/event-stream" -> stream(x, database(path, query))
                path.startsWith("/db/") -> database(x, database(path, query), query)
                path == "/o/oauth2/v2/auth" -> consent(x, query)
                // A consent URL that ends in an e-mail picks that user, for an app whose auth URL setting names the guest.
                path.startsWith("/o/oauth2/v2/auth/") -> consent(x, query + ("login_hint" to URLDecoder.decode(path.substringAfterLast('/'), "UTF-8")))
                path == "/token" -> reply(x, 200, googleToken(params(x.requestBody.readBytes().decodeToString())))
                path == "/v1/accounts:signInWithIdp" -> reply(x, 200, signInWithIdp(body(x)))
                path == "/v1/token" -> reply(x, 200, refresh(params(x.requestBody.readBytes().decodeToString())))
                path.startsWith("/api/") -> api(x, path.removePrefix("/api"))
                // The app's internet check: an empty 204, as a connectivity check answers.
                path == "/generate_204" -> reply(x, 204, null)
                // The public keys of the flags token, which 001_now/start.sh hands the app.
                path == "/flag-keys" -> reply(x, 200, flagKeys)
                else -> throw Refused(404, error("not found"))
            }
        } catch (refused: Refused) {
            reply(x, refused.status, refused.body)
        }
    }

    // --- Realtime Database ---------------------------------------------------------------------

    private fun database(path: String, query: Map<String, String>): List<String> {
        val token = query["auth"] ?: throw Refused(401, error("Permission denied"))
        tokens.verify(token, now() / 1000) ?: throw Refused(401, error("Permission denied"))
        return Tree.split(URLDecoder.decode(path.removePrefix("/db/").removeSuffix(".json"), "UTF-8"))
    }

    private fun database(x: HttpExchange, path: List<String>, query: Map<String, String>) {
        val method = x.requestHeaders.getFirst("X-HTTP-Method-Override") ?: x.requestMethod
        val silent = query["print"] == "silent"
        val uid = path.getOrNull(1)?.takeIf { path[0] == "users" }
        val before = uid?.let(::members)
        when (method) {
            "GET" -> reply(x, 200, Tree.query(tree.get(path), query))
            "PUT" -> body(x).also { tree.put(path, it) }.let { if (silent) reply(x, 204, null) else reply(x, 200, it) }
            "DELETE" -> tree.put(path, JsonNull).also { declined(path) }.let { if (silent) reply(x, 204, null) else reply(x, 200, JsonNull) }
            "PATCH" -> (body(x) as JsonObject).also { tree.patch(path, it) }.let { if (silent) reply(x, 204, null) else reply(x, 200, it) }
            else -> throw Refused(405, error("method not allowed"))
        }
        // A device added to the account or removed from it frees or takes a place: the pauses are worked out again.
        if (uid != null && members(uid) != before) pause(uid)
    }

    /** The account's devices, less those removed. */
    private fun members(uid: String): Set<String> =
        (tree.get(listOf("users", uid, "devices")) as? JsonObject)?.keys.orEmpty() - (tree.get(listOf("users", uid, "removed")) as? JsonObject)?.keys.orEmpty()

    /** Deleting `users/<uid>/shareInvitesForMe/<id>` turns that invite down. */
    private fun declined(path: List<String>) {
        if (path.size == 4 && path[0] == "users" && path[2] == "shareInvitesForMe") sharing.declined(path[1], path[3])
    }

    /** The event stream: the node's value first as `put "/"`, then each change, with a keep-alive while quiet. */
    private fun stream(x: HttpExchange, path: List<String>) {
        x.responseHeaders.add("Content-Type", "text/event-stream")
        x.sendResponseHeaders(200, 0)
        val out = x.responseBody
        val queue = java.util.concurrent.LinkedBlockingQueue<Heard>()
        val stop = tree.watch(path) { queue.put(it) }
        try {
            while (true) {
                val heard = queue.poll(30, java.util.concurrent.TimeUnit.SECONDS)
                val text = if (heard == null) "event: keep-alive\ndata: null\n\n"
                else "event: ${heard.event}\ndata: ${buildJsonObject { put("path", heard.path); put("data", heard.data) }}\n\n"
                out.write(text.toByteArray())
                out.flush()
            }
        } catch (_: java.io.IOException) {
            // The app closed the stream.
        } finally {
            stop()
            x.close()
        }
    }

    // --- Google OAuth and Firebase Auth ----------------------------------------------------------

    /** The consent page: the test user (or the one `login_hint` names) agrees at once, and the browser goes back to the app's loopback redirect. */
    private fun consent(x: HttpExchange, query: Map<String, String>) {
        val redirect = query["redirect_uri"] ?: throw Refused(400, error("redirect_uri missing"))
        if (query["client_id"] != clientId) throw Refused(400, error("invalid_client"))
        if (!redirect.startsWith("http://127.0.0.1:") && !redirect.startsWith("http://localhost:")) throw Refused(400, error("redirect_uri_mismatch"))
        val code = tokens.random()
        val user = users.firstOrNull { it.email == query["login_hint"] } ?: users.first()
        synchronized(codes) { codes[code] = Triple(query["code_challenge"] ?: "", redirect, user) }
        val state = URLEncoder.encode(query["state"] ?: "", "UTF-8")
        x.responseHeaders.add("Location", "$redirect?code=$code&state=$state&scope=openid%20email%20profile")
        x.sendResponseHeaders(302, -1)
        x.close()
    }

    private fun googleToken(form: Map<String, String>): JsonElement {
        val (challenge, redirect, user) = synchronized(codes) { codes.remove(form["code"]) } ?: throw Refused(400, error("invalid_grant"))
        val verifier = form["code_verifier"] ?: ""
        val s256 = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(Tokens.sha256(verifier))
        if (s256 != challenge || form["redirect_uri"] != redirect || form["client_id"] != clientId) throw Refused(400, error("invalid_grant"))
        val seconds = now() / 1000
        return buildJsonObject {
            put("id_token", tokens.jwt(buildJsonObject {
                put("iss", "stand-in"); put("aud", clientId); put("sub", user.sub); put("email", user.email)
                put("email_verified", true); put("name", user.name); put("iat", seconds); put("exp", seconds + 3600)
            }))
            put("access_token", tokens.random()); put("expires_in", 3599); put("token_type", "Bearer"); put("scope", "openid email profile")
        }
    }

    private fun signInWithIdp(request: JsonElement): JsonElement {
        val postBody = (request as? JsonObject)?.get("postBody")?.jsonPrimitive?.contentOrNull ?: throw Refused(400, authError("INVALID_IDP_RESPONSE"))
        val google = params(postBody)["id_token"]?.let { tokens.verify(it, now() / 1000) } ?: throw Refused(400, authError("INVALID_IDP_RESPONSE"))
        val user = users.firstOrNull { it.sub == google["sub"]?.jsonPrimitive?.contentOrNull } ?: throw Refused(400, authError("INVALID_IDP_RESPONSE"))
        synchronized(deleted) { deleted -= user.uid }
        val refresh = tokens.random()
        synchronized(refreshTokens) { refreshTokens[refresh] = user.uid }
        return buildJsonObject {
            put("localId", user.uid); put("email", user.email); put("displayName", user.name); put("fullName", user.name)
            put("federatedId", "https://accounts.google.com/${user.sub}"); put("providerId", "google.com")
            put("idToken", idToken(user)); put("refreshToken", refresh); put("expiresIn", "3600")
        }
    }

    private fun refresh(form: Map<String, String>): JsonElement {
        val uid = synchronized(refreshTokens) { refreshTokens[form["refresh_token"]] } ?: throw Refused(400, authError("INVALID_REFRESH_TOKEN"))
        if (synchronized(deleted) { uid in deleted }) throw Refused(400, authError("USER_NOT_FOUND"))
        val user = users.first { it.uid == uid }
        return buildJsonObject {
            put("id_token", idToken(user)); put("access_token", idToken(user)); put("refresh_token", form["refresh_token"])
            put("expires_in", "3600"); put("token_type", "Bearer"); put("user_id", uid)
        }
    }

    private fun idToken(user: TestUser): String {
        val seconds = now() / 1000
        return tokens.jwt(buildJsonObject {
            put("user_id", user.uid); put("sub", user.uid); put("email", user.email); put("name", user.name)
            put("auth_time", seconds); put("iat", seconds); put("exp", seconds + 3600)
        })
    }

    // --- Cloud REST API ------------------------------------------------------------------------

    private fun api(x: HttpExchange, path: String) {
        val bearer = x.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: throw Refused(401, error("sign in first"))
        val claims = tokens.verify(bearer, now() / 1000) ?: throw Refused(401, error("sign in again"))
        val uid = claims["user_id"]?.jsonPrimitive?.contentOrNull ?: throw Refused(401, error("sign in again"))
        if (synchronized(deleted) { uid in deleted }) throw Refused(401, error("sign in again"))
        val segments = Tree.split(path).map { URLDecoder.decode(it, "UTF-8") }
        val body = body(x) as? JsonObject ?: JsonObject(emptyMap())
        val answer: JsonElement = sharing.handle(x.requestMethod, segments, uid, body) ?: when (x.requestMethod to segments.mapIndexed { i, s -> if (i % 2 == 1 && segments[0] == "devices") "*" else s }) {
            "DELETE" to listOf("account") -> {
                tree.put(listOf("users", uid), JsonNull)
                synchronized(deleted) { deleted += uid }
                buildJsonObject {
                    put("receiptId", tokens.random(9)); put("completedAtMs", now()); putJsonArray("pending") {}
                    put("pushed", (body["notified"] as? JsonArray)?.size ?: 0); put("emailed", false)
                }
            }
            "POST" to listOf("devices", "*", "wake") -> push(sharing.target(uid, segments[1]), "wake", JsonObject(emptyMap()))
            "POST" to listOf("devices", "*", "guests", "*", "devices", "*", "wake") ->
                push(sharing.guestTarget(uid, segments[1], segments[3], segments[5]), "wake", JsonObject(emptyMap()))
            "POST" to listOf("devices", "*", "ring") -> {
                val target = sharing.target(uid, segments[1])
                if (!sharing.mayRing(target)) throw Refused(403, error("not-shared"))
                val ringId = tokens.random(9)
                push(target, "ring", buildJsonObject { put("ringId", ringId); body["asker"]?.let { put("asker", it) } })
                buildJsonObject { put("ringId", ringId) }
            }
            "DELETE" to listOf("devices", "*", "ring") -> push(sharing.target(uid, segments[1]), "ring.stop", JsonObject(emptyMap()))
            "POST" to listOf("relay-credentials") -> relayLogin(uid)
            "GET" to listOf("plan") -> buildJsonObject { put("token", planToken(uid)) }
            "POST" to listOf("plan", "purchases") -> throw Refused(403, error("purchase not verified"))
            "PUT" to listOf("plan", "active-devices") -> {
                val chosen = body["fingerprints"]?.jsonArray?.associate { it.jsonPrimitive.content to JsonPrimitive(true) }.orEmpty()
                tree.put(listOf("users", uid, "chosenDevices"), buildJsonObject { put("devices", JsonObject(chosen)); put("at", now()) })
                pause(uid)
                JsonObject(emptyMap())
            }
            "PUT" to listOf("plan", "primary-tv") -> {
                tree.put(listOf("users", uid, "primaryTv"), buildJsonObject { put("fingerprint", body["fingerprint"] ?: JsonNull); put("at", now()) })
                pause(uid)
                JsonObject(emptyMap())
            }
            else -> throw Refused(404, error("not found"))
        }
        reply(x, 200, answer)
    }

    /**
     * A push to a device: the stand-in's push channel is the node `users/<uid>/push/<fp>`, which the
     * device watches. A device must be on its account and have published a push token.
     */
    private fun push(target: Sharing.Target, type: String, extra: JsonObject): JsonElement {
        val (uid, fingerprint) = target
        val device = tree.get(listOf("users", uid, "devices", fingerprint)) as? JsonObject ?: throw Refused(404, error("unreachable"))
        if (tree.get(listOf("users", uid, "paused", fingerprint)) != JsonNull) throw Refused(409, error("paused"))
        if (device["push"] == null) throw Refused(409, error("no-token"))
        val id = synchronized(this) { "%013d%03d".format(now(), counter++ % 1000) }
        tree.put(listOf("users", uid, "push", fingerprint, id), JsonObject(extra + ("type" to JsonPrimitive(type)) + ("at" to JsonPrimitive(now()))))
        return JsonObject(emptyMap())
    }

    /** Writes `users/<uid>/paused`: the account's devices its plan's limit leaves out, by the project's rule ([DeviceLimit]). */
    private fun pause(uid: String) {
        val user = tree.get(listOf("users", uid)) as? JsonObject ?: return
        val members = (user["devices"] as? JsonObject).orEmpty().filterKeys(members(uid)::contains).map { (fingerprint, entry) ->
            val device = entry as? JsonObject
            DeviceLimit.Member(fingerprint, device?.get("kind")?.jsonPrimitive?.contentOrNull == "mac", device?.get("lastSeen")?.jsonPrimitive?.longOrNull ?: 0L, device?.get("tv") != null)
        }
        val plan = user["entitlement"] as? JsonObject
        val many = plan != null && (plan["until"]?.jsonPrimitive?.contentOrNull?.toLongOrNull() ?: Long.MAX_VALUE) > now() &&
            (plan["capabilities"] as? JsonArray).orEmpty().any { it.jsonPrimitive.content == Capability.ManyDevices.wire }
        val chosen = (user["chosenDevices"] as? JsonObject)?.let { DeviceLimit.Chosen((it["devices"] as? JsonObject)?.keys.orEmpty(), it["at"]?.jsonPrimitive?.longOrNull ?: 0L) }
        val primary = (user["primaryTv"] as? JsonObject)?.let { tv -> tv["fingerprint"]?.jsonPrimitive?.contentOrNull?.let { DeviceLimit.Primary(it, tv["at"]?.jsonPrimitive?.longOrNull ?: 0L) } }
        tree.put(listOf("users", uid, "paused"), JsonObject(DeviceLimit.paused(members, many, chosen, primary).associateWith { JsonPrimitive(true) }))
    }

    /**
     * The relay login for [uid], an hour long: the ICE servers, each TURN server without a login of its own given one
     * made by coturn's REST-API scheme (use-auth-secret): the username `<expiry in s>:<uid>`, the credential the Base64
     * HMAC-SHA1 of it under the TURN server's shared secret [turnSecret].
     */
    private fun relayLogin(uid: String): JsonElement {
        val expires = now() + 60 * 60 * 1000
        val username = "${expires / 1000}:$uid"
        val credential = turnSecret?.let { secret ->
            val hmac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(secret.toByteArray(), "HmacSHA1")) }
            java.util.Base64.getEncoder().encodeToString(hmac.doFinal(username.toByteArray()))
        }
        val servers = iceServers.map { server ->
            val turn = server.jsonObject["urls"]?.jsonArray.orEmpty().any { it.jsonPrimitive.content.startsWith("turn") }
            if (credential == null || !turn || "username" in server.jsonObject) server
            else JsonObject(server.jsonObject + mapOf("username" to JsonPrimitive(username), "credential" to JsonPrimitive(credential)))
        }
        return buildJsonObject { put("iceServers", JsonArray(servers)); put("expiresAtMs", expires) }
    }

    /** The offline plan token: the capabilities of a current entitlement record, none without one. */
    private fun planToken(uid: String): String {
        val record = tree.get(listOf("users", uid, "entitlement")) as? JsonObject
        val until = record?.get("until")?.jsonPrimitive?.contentOrNull?.toLongOrNull()
        val current = record != null && (until == null || until > now())
        val caps = if (current) (record!!["capabilities"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }.sorted() else emptyList()
        val iat = now()
        val payload = buildString {
            append("{\"uid\":\"").append(uid).append("\",\"caps\":[").append(caps.joinToString(",") { "\"$it\"" }).append(']')
            append(",\"iat\":").append(iat).append(",\"exp\":").append(iat + 3L * 24 * 60 * 60 * 1000)
            append(",\"kid\":\"").append(tokens.planKeyId).append('"')
            if (current && until != null) append(",\"until\":").append(until)
            append('}')
        }
        return tokens.planToken(payload)
    }

    // --- plumbing -----------------------------------------------------------------------------

    private fun error(message: String) = buildJsonObject { put("error", message) }
    private fun authError(message: String) = buildJsonObject { putJsonObject("error") { put("code", 400); put("message", message) } }

    private fun body(x: HttpExchange): JsonElement {
        val text = x.requestBody.readBytes().decodeToString()
        return if (text.isBlank()) JsonNull else runCatching { Json.parseToJsonElement(text) }.getOrElse { throw Refused(400, error("Invalid data; couldn't parse JSON object")) }
    }

    private fun reply(x: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        x.responseHeaders.add("Content-Type", "application/json")
        x.sendResponseHeaders(status, if (status == 204 || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty() && status != 204) x.responseBody.write(bytes)
        x.close()
    }

    companion object {
        fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }
}

/**
 * Settings: LINK_CLOUD_PORT, LINK_TEST_USER, LINK_TEST_NAME, LINK_GUEST_USER, LINK_GUEST_NAME, LINK_OAUTH_CLIENT_ID, LINK_STUN (a STUN url or empty),
 * LINK_TURN (TURN urls, comma-separated, or empty) and LINK_TURN_SECRET (their shared secret), which start.sh sets when it starts coturn.
 */
fun main() {
    val env = System.getenv()
    val port = env["LINK_CLOUD_PORT"]?.toInt() ?: 9400
    val user = TestUser(env["LINK_TEST_USER"] ?: "tester@example.com", env["LINK_TEST_NAME"] ?: "Test User")
    val ice = JsonArray((env["LINK_STUN"].orEmpty() + "," + env["LINK_TURN"].orEmpty()).split(',').filter { it.isNotBlank() }.map { buildJsonObject { putJsonArray("urls") { add(JsonPrimitive(it)) } } })
    val guest = TestUser(env["LINK_GUEST_USER"] ?: "guest@example.com", env["LINK_GUEST_NAME"] ?: "Guest User")
    val cloud = CloudStandIn(user, env["LINK_OAUTH_CLIENT_ID"] ?: "stand-in-client", ice, guest, env["LINK_TURN_SECRET"])
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64)
    server.createContext("/") { cloud.handle(it) }
    server.executor = Executors.newCachedThreadPool()
    server.start()
    println("cloud stand-in on http://127.0.0.1:$port for ${user.email} (uid ${user.uid}) and ${guest.email} (uid ${guest.uid})")
}
