package now.getlinked.mac.display.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

/**
 * Hands video chunks from the capture side to a coroutine that passes them to [send] in order.
 * [offer] blocks the caller while the buffer is full.
 */
internal class DisplayVideoFeed(
        scope: CoroutineScope,
        capacity: Int = CAPACITY,
        private val send: (ByteArray) -> Unit,
) {
    private val chunks = Channel<ByteArray>(capacity)

    init {
        scope.launch {
            // After close, chunks already buffered are still sent, and then the loop ends.
            for (chunk in chunks) send(chunk)
        }
    }

    /**
     * Returns false once the feed is closed. With a full 16-chunk buffer, the calling thread
     * waits.
     */
    fun offer(bytes: ByteArray): Boolean = chunks.trySendBlocking(bytes).isSuccess

    fun close() {
        chunks.close()
    }

    private companion object {
        const val CAPACITY = 16
    }
}
