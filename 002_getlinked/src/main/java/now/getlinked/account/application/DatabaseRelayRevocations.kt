package now.getlinked.account.application

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.account.ports.RelayRevocations

/**
 * When the account's relay sessions were last ended, read from `users/{uid}/relayRevokedBefore`
 * (epoch ms). No record means none ever were.
 */
class DatabaseRelayRevocations(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
) : RelayRevocations {

    override suspend fun revokedBeforeMs(): Long {
        val uid = credentials.uid ?: throw CloudException.Unreachable("not signed in")
        val token = credentials.idToken() ?: throw CloudException.Unreachable("not signed in")
        return (database.get(path(uid), token) as? JsonPrimitive)?.longOrNull ?: 0L
    }

    companion object {
        fun path(uid: String): String = "users/$uid/relayRevokedBefore"
    }
}
