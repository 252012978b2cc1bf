package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

import now.getlinked.account.adapters.field
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.RelayLogin
import now.getlinked.account.ports.RelayLogins
import now.getlinked.link.domain.IceServer

/**
 * Login for the relay server: posts this device's id to the cloud backend (`relay-credentials`)
 * and turns the answer into turn credentials, so two devices that are not on one network can
 * still connect.
 */
class RelayCredentialsApi(private val api: LinkApi, private val device: () -> String?) : RelayLogins {

    override suspend fun login(): RelayLogin? {
        // An invalid device id gives null here, before the token check and without any request.
        val body = body(device()) ?: return null
        // Without an id token there is no login, so null is returned instead of posting.
        api.idToken() ?: return null
        val reply = api.post(LinkApi.path("relay-credentials"), body)
        // Once the backend answered, an unusable reply throws rather than returning null, unlike a
        // missing device or token.
        return parse(reply) ?: throw CloudException.Unreachable("no relay login in the answer")
    }

    companion object {
        /** Our device id is 16 lowercase hex chars; reject anything else before it goes on the wire. */
        fun body(device: String?): JsonObject? {
            // For example, "0123456789abcdef" passes, but uppercase hex or 15 chars give null.
            if (device == null || device.length != 16 || !device.all { it in '0'..'9' || it in 'a'..'f' }) return null
            return buildJsonObject { put("device", device) }
        }

        /**
         * `{iceServers: [{urls, username, credential}], expiresAtMs}` to the ICE server list: only
         * turn urls are kept, and an entry without urls, username or credential is dropped.
         */
        fun parse(reply: JsonElement?): RelayLogin? {
            val root = reply as? JsonObject ?: return null
            // A missing or non-integer expiry rejects the whole reply.
            val expiresAtMs = (root["expiresAtMs"] as? JsonPrimitive)?.longOrNull ?: return null
            // Missing iceServers counts as empty, which ends in null below.
            val servers = ((root["iceServers"] as? JsonArray) ?: JsonArray(emptyList())).mapNotNull { entry ->
                val server = entry as? JsonObject ?: return@mapNotNull null
                // urls may be a single string or an array; non-string array items are skipped.
                val urls = when (val field = server["urls"]) {
                    is JsonArray -> field.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                    is JsonPrimitive -> listOfNotNull(field.contentOrNull)
                    else -> emptyList()
                }.filter { it.startsWith("turn:") || it.startsWith("turns:") }
                val username = field(server, "username")
                val credential = field(server, "credential")
                if (urls.isNotEmpty() && username != null && credential != null) IceServer(urls, username, credential) else null
            }
            // With no usable turn server there is nothing to log in with.
            if (servers.isEmpty()) return null
            return RelayLogin(servers, expiresAtMs)
        }
    }
}
