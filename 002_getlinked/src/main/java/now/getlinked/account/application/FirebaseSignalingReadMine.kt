package now.getlinked.account.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Child keys of the OWN node under [root]/[path], fetched via SHALLOW
 * (key enumeration only, no child values).
 */
internal fun FirebaseSignaling.readMine(scope: CoroutineScope, root: String, path: String, token: String) =
	scope.async {
		// The path ends in own.value, so this enumerates only this side's node, never a peer's.
		keysOf(database.query("$root/$path/${own.value}", token, FirebaseSignaling.SHALLOW))
	}
