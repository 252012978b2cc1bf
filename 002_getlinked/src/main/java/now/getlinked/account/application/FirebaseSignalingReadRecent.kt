package now.getlinked.account.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonObject

/**
 * One bounded realtime read of a peer's node that asks for the keys starting at
 * [since]. Returns null when the result is not an object.
 */
internal fun FirebaseSignaling.readRecent(
	scope: CoroutineScope,
	root: String,
	path: String,
	peerHex: String,
	token: String,
	since: String,
) = scope.async {
	// Query values must be JSON strings, hence the quotes. startAt is inclusive, so the key equal
	// to since is returned again.
	database.query(
		"$root/$path/$peerHex",
		token,
		mapOf("orderBy" to "\"\$key\"", "startAt" to "\"$since\""),
	) as? JsonObject
}
