package now.getlinked.account.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Child keys of one peer's node, fetched via SHALLOW (key enumeration only,
 * never the full map).
 */
internal fun FirebaseSignaling.readTheirs(
	scope: CoroutineScope,
	root: String,
	path: String,
	peerHex: String,
	token: String,
) = scope.async {
	// This is the same shallow key read as readMine, aimed at the node named by peerHex.
	keysOf(database.query("$root/$path/$peerHex", token, FirebaseSignaling.SHALLOW))
}
