package now.getlinked.link.adapters

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import now.getlinked.link.ports.LinkThread

/**
 * [LinkThread] on one single-thread executor, daemon, named [NAME];
 * [dispatcher] runs coroutines on that same thread.
 *
 * With [held], the executor parks its first task until [open] is called,
 * so nothing queued runs before then.
 */
class LinkThreadExecutor(held: Boolean = false) : LinkThread {

    @Volatile
    private var thread: Thread? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { work ->
        Thread(work, NAME).also {
            // Daemon, so this thread never keeps the JVM alive on its own.
            it.isDaemon = true
            // Set when the executor creates its thread, which happens on the first queued task.
            thread = it
        }
    }
    private val opened = CountDownLatch(if (held) 1 else 0)

    init {
        // Queued first, so this task holds the only thread and every later task waits until open
        // is called.
        if (held) executor.execute { opened.await() }
    }

    /** Release a held start ([held]); idempotent. */
    fun open() = opened.countDown()

    /** Coroutine dispatcher on the link thread. */
    val dispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()

    /**
     * False until the thread exists, and always false when called from any other thread.
     */
    fun isCurrent(): Boolean = Thread.currentThread() === thread

    override fun run(work: () -> Unit) {
        // already on the link thread: run inline instead of queuing behind ourselves
        if (isCurrent()) work() else executor.execute(work)
    }

    companion object {
        /** Name of the link thread. */
        const val NAME = "Link"
    }
}
