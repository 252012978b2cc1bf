package now.getlinked.account.application

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * listen is a thin wrapper around the SSE stream; the caller's retry loop
 * handles reconnection.
 */
internal suspend fun FirebaseSignaling.listen() = coroutineScope {
	// coroutineScope waits for this child, so listen returns only after stream ends and rethrows
	// its failure.
	launch { stream() }
}
