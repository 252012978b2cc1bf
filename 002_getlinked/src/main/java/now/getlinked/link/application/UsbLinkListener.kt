/*
 * Accepts connections over USB cables. listen() asks CableStreams for each opened stream and wraps
 * it in a UsbPipe; a stream is closed at once if there is no own fingerprint yet. The pipe's
 * accepted connections go through an unbounded channel and reach accept on listen's own coroutine.
 * Each pipe's peer changes rebuild wired, a timer drops a pipe whose peer stays unknown past
 * helloWithin, and a closed pipe is removed. When open ends or fails, every pipe this call opened
 * is closed and the channel ends, so listen returns.
 */
package now.getlinked.link.application

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.CableStreams
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkListener

/**
 * Takes connections from USB cables, one [UsbPipe] per opened stream.
 *
 * A cable whose device said nothing within [helloWithin] is closed. One cable going
 * leaves the other pipes open.
 */
public class UsbLinkListener(
    private val cables: CableStreams,
    private val own: () -> Fingerprint?,
    private val io: CoroutineScope,
    private val takes: (Fingerprint, automatic: Boolean) -> Boolean = { _, _ -> true },
    private val log: (String) -> Unit = {},
    private val helloWithin: Duration = HELLO_WITHIN
) : LinkListener {

    private val pipes = MutableStateFlow<List<UsbPipe>>(emptyList())

    // Publishes the fingerprints of the non-Mac peers currently known on a cable.
    private fun rewire(): Unit { _wired.value = pipes.value.mapNotNull { it.peer.value }.filterNot { it.isMac }.mapTo(mutableSetOf()) { it.fingerprint } }

    private val _wired = MutableStateFlow<Set<Fingerprint>>(emptySet())
    public val wired: StateFlow<Set<Fingerprint>> = _wired

    // If several pipes show the same fingerprint, the newest one wins. Returns false when no pipe
    // matches.
    public suspend fun call(fingerprint: Fingerprint, byUser: Boolean): Boolean =
        pipes.value.lastOrNull { it.peer.value?.fingerprint == fingerprint }?.call(byUser) ?: false

    override suspend fun listen(accept: (LinkConnection) -> Unit): Unit = coroutineScope {
        // Unbounded, so trySend from the pipe callback never fails for lack of room.
        val incoming = kotlinx.coroutines.channels.Channel<LinkConnection>(kotlinx.coroutines.channels.Channel.UNLIMITED)
        val opened = mutableListOf<UsbPipe>()
        launch {
            try {
                cables.open { stream ->
                    val mine = own()
                    if (mine == null) { stream.close(); return@open }
                    log("Link: ${stream.name} came up")
                    val pipe = UsbPipe(stream, UsbPeer(mine, "mac"), io, takes, { incoming.trySend(it) }, log = log)
                    opened += pipe
                    pipes.value = pipes.value + pipe
                    pipe.start()
                    // Runs in io, outside listen's scope, so it is cancelled by hand once the pipe
                    // closes.
                    val relisten = io.launch { pipe.peer.collect { rewire() } }
                    io.launch {
                        // Waits for the first non-null peer; a null result means the time ran out.
                        val said = withTimeoutOrNull(helloWithin) { pipe.peer.first { it != null } }
                        if (said == null) { log("Link: ${stream.name}: the device said nothing within ${helloWithin.inWholeSeconds} s; letting the cable go"); pipe.close() }
                    }
                    io.launch { pipe.awaitClosed(); relisten.cancel(); pipes.value = pipes.value - pipe; rewire(); log("Link: ${stream.name} went") }
                }
            } finally {
                // Runs on normal exit and on cancellation alike.
                opened.forEach { it.close() }
                incoming.close()
            }
        }
        // Ends once incoming is closed in the finally block.
        incoming.receiveAsFlow().collect { accept(it) }
    }
}

/**
 * Time a peer has to say hello after connecting.
 */
val HELLO_WITHIN: Duration = Duration.parse("15s")
