package now.getlinked.telemetry.application

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement

/**
 * A trace id that follows one coroutine: a thread-local plus coroutine-context propagation, so the trace
 * survives the dispatcher hops suspending work takes and is restored when they complete. The contract:
 * `set(t)` stamps t, and everything that runs in that coroutine reads t until a later `set`.
 */
class TraceLocal {

    private val local = ThreadLocal<String?>()

    fun get(): String? = local.get()

    fun set(trace: String?) {
        // Null removes the entry instead of storing null. Either way get() returns null, and no
        // entry stays on a pooled thread.
        if (trace == null) local.remove() else local.set(trace)
    }

    /** A coroutine-context element carrying [trace]: it is re-stamped around every suspension, thread hops included. */
    fun context(trace: String?): CoroutineContext = local.asContextElement(trace)
}
