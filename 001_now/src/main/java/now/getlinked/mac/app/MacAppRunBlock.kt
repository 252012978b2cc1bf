package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a suspend block as a coroutine body that just runs it.
 */
internal val MacApp.runBlock: (suspend () -> Unit) -> (suspend CoroutineScope.() -> Unit)
    get() = { block -> { block() } }
