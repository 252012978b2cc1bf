package now.getlinked.link.application

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkFrame
import now.getlinked.link.domain.LinkFrameDecoder
import now.getlinked.link.domain.UsbMessage
import now.getlinked.link.domain.UsbMessages
import now.getlinked.link.ports.ByteStream
import now.getlinked.link.ports.Dialled
import now.getlinked.link.ports.LinkConnection

/**
 * One cable to another machine.
 *
 * Both ends say [UsbMessage.Hi] to learn who is at the other end, then carry one session at a time over the one
 * stream, with a connect and answer exchange to open a session and an end frame from each side to close it.
 */
class UsbPipe(
    private val stream: ByteStream,
    private val own: UsbPeer,
    private val scope: CoroutineScope,
    /**
     * Decides whether to take a connect request from the peer.
     * Null when this side never takes one.
     */
    private val takes: ((fingerprint: Fingerprint, byUser: Boolean) -> Boolean)? = null,
    /** Gets each connection we took. */
    private val accept: (LinkConnection) -> Unit = {},
    /** Told when a Mac peer asks to be called, on a side that takes no connect requests. */
    private val called: (fingerprint: Fingerprint, byUser: Boolean) -> Unit = { _, _ -> },
    private val log: (String) -> Unit = {},
    /** How long a connect request waits for its answer. */
    private val answerWait: Duration = ANSWER_WAIT,
    /** How long we wait for the other end's end of a session before dropping the session. */
    private val endWait: Duration = END_WAIT,
) {
    /** The other end of this cable, or null while we have not met it. */
    private val mutablePeer: MutableStateFlow<UsbPeer?> = MutableStateFlow(null)
    val peer: StateFlow<UsbPeer?> = mutablePeer.asStateFlow()

    /** True between two sessions, false while one is up. */
    private val between = MutableStateFlow(true)

    /** Everything that can change [current] or [answer] holds this. */
    private val state = Mutex()

    /** Held while a frame is written to the stream, so frames never interleave. */
    private val writing = Mutex()

    // Unlimited, so trySend never fails for lack of room, only once the channel is closed.
    private val control = Channel<Outgoing>(Channel.UNLIMITED)
    private val decoder = LinkFrameDecoder()

    /** The session whose frames may still be written, or null once its end went out. */
    private val writer = AtomicReference<StreamLinkConnection?>(null)

    /**
     * The session that is up, or null between two.
     * Only touched under [state].
     */
    private var current: StreamLinkConnection? = null

    /** Whether we sent the end of [current]. */
    private var sentEnd = false

    /** Whether the other end's end of [current] came. */
    private var gotEnd = false

    /**
     * The connect request we put out to the other, until its answer comes.
     * Completed with null when refused or when the stream ends.
     * Only touched under [state].
     */
    private var answer: CompletableDeferred<StreamLinkConnection?>? = null

    /** Set once the stream ends, closing our connections with it and refusing any new.*/
    private var closed = false

    // Completed only after the read loop has closed everything.
    private val done = CompletableDeferred<Unit>()

    fun start() {
        // The hi is queued before the writer starts, so it is the first frame on the stream.
        control.trySend(Outgoing(UsbMessages.write(hi(own))))
        jobs = listOf(scope.launch { writeControl() }, scope.launch { read() })
    }

    /**
     * Stops everything, by closing the stream under us, which ends the read, and the control channel, which ends the
     * writing.
     */
    fun close() {
        stream.close()
        control.close()
    }

    suspend fun awaitClosed() = done.await()

    private var jobs: List<Job> = emptyList()

    /**
     * Asks the peer for a session and waits for its answer.
     * Only a Mac peer is asked, and only while no session is up.
     */
    suspend fun connect(byUser: Boolean): Dialled {
        // wait for the previous session to clear; if it doesn't within [endWait], drop it.
        if (withTimeoutOrNull(endWait) { between.first { it } } == null) {
            // The previous session is stuck waiting for an end that did not come; drop it so a new
            // one can start.
            state.withLock { reset() }
        }
        val asked = state.withLock {
            if (closed) return Dialled.NoAnswer

            // A session may have come up while we waited, for example from the peer's own connect.
            if (mutablePeer.value?.isMac != true || current != null) return Dialled.NoAnswer

            CompletableDeferred<StreamLinkConnection?>().also {
                answer = it
                control.trySend(Outgoing(UsbMessages.write(UsbMessage.Connect(byUser))))
            }
        }
        val answered = withTimeoutOrNull(answerWait) { asked.await() }

        // Cleared only if still ours, so a request made by a later call is not lost.
        state.withLock { if (answer === asked) answer = null }
        return when {
            answered != null -> Dialled.Up(answered)

            // an answer came, but it was a refusal.
            asked.isCompleted && !closed -> Dialled.ByHand()

            else -> Dialled.NoAnswer
        }
    }

    /**
     * Asks a peer that is not a Mac to call us.
     * True if the request was queued.
     */
    suspend fun call(byUser: Boolean): Boolean = state.withLock {
        val peer = mutablePeer.value
        !closed && peer != null && !peer.isMac &&
            control.trySend(Outgoing(UsbMessages.write(UsbMessage.Call(byUser)))).isSuccess
    }

    private suspend fun read() {
        try {
            val buffer = ByteArray(READ_SIZE)
            while (true) {
                val read = stream.read(buffer)
                if (read < 0) break
                val payloads = try {
                    decoder.append(buffer, 0, read)
                } catch (e: LinkException) {
                    log("Link: ${stream.name}: a frame over the limit, closing")
                    break
                }
                // Each payload is handled under [state], so arrivals never race with connect or
                // sessionEnded.
                for (payload in payloads) state.withLock { arrived(payload) }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not logged as a stream failure, and the cleanup
            // below still runs.
            throw e
        } catch (e: Exception) {
            log("Link: ${stream.name} ended: ${e.message}")
        } finally {
            state.withLock {
                closed = true

                // the stream is gone: end the session and any pending request with it.
                current?.peerClosed()
                current = null
                answer?.complete(null)
                answer = null

                mutablePeer.value = null
            }
            // Closing the control channel ends writeControl once it has drained.
            close()
            done.complete(Unit)
        }
    }

    private fun arrived(payload: ByteArray) {
        // an empty payload marks the end of a session.
        if (payload.isEmpty()) {
            endArrived()
            return
        }
        when (val message = UsbMessages.read(payload)) {
            is UsbMessage.Hi -> hi(message)

            is UsbMessage.Connect -> connectAsked(message)

            is UsbMessage.Answer -> answered(message)

            is UsbMessage.Call -> {
                val peer = mutablePeer.value
                if (peer != null) {
                    // A call is passed on only when the peer is a Mac and this side takes no
                    // connect requests itself.
                    if (peer.isMac && takes == null) called(peer.fingerprint, message.byUser)
                }
            }

            // no message: this is the session's own traffic.
            // one that comes after the end already came is dropped.
            null -> if (!gotEnd) current?.received(payload)
        }
    }

    private fun hi(hi: UsbMessage.Hi) {
        val peer = UsbPeer(Fingerprint(hi.fingerprint), hi.kind)

        // the other end has to be of the opposite kind from ours.
        if (peer.isMac == own.isMac) return

        if (current != null) log("Link: ${stream.name}: the other side started afresh, ending the session")
        // A fresh hi means the other end restarted, so any session from before is gone.
        reset()

        mutablePeer.value = peer
        // A hi that is itself a reply gets none back, so the two ends do not echo hi forever.
        if (!hi.again) control.trySend(Outgoing(UsbMessages.write(hi(own, again = true))))
    }

    private fun connectAsked(connect: UsbMessage.Connect) {
        val takes = takes ?: return
        val peer = mutablePeer.value ?: return

        // a new request ends whatever session was up.
        reset()

        // the answer goes either way, so the other end is not left waiting for it.
        val go = takes(peer.fingerprint, connect.byUser)
        val connection = if (go) open() else null
        // Queued on the control channel, so it follows any earlier control frame such as a hi.
        control.trySend(Outgoing(UsbMessages.write(UsbMessage.Answer(go))))
        if (connection != null) accept(connection)
    }

    private fun answered(message: UsbMessage.Answer) {
        // Runs under [state], as every arrival does, so opening here cannot race with connect.
        answer?.complete(if (message.go) open() else null)
        answer = null
    }

    private fun open(): StreamLinkConnection {
        // The write lambda must refer to the connection it is passed into, so the variable exists
        // before the object does.
        lateinit var connection: StreamLinkConnection
        connection = StreamLinkConnection(
            stream.name,
            scope,
            { writeSession(connection, it) },
            ::sessionEnded,
        )
        current = connection
        sentEnd = false
        gotEnd = false
        // From here, connect waits until this session clears.
        between.value = false
        writer.set(connection)
        return connection
    }

    private fun endArrived() {
        val connection = current ?: return
        // A second end marker for the same session is ignored.
        if (gotEnd) return
        gotEnd = true

        // the far side is done with this session; end ours too and tell it so.
        connection.peerClosed()
        if (!sentEnd) sendEnd()
        settle()
    }

    internal fun sessionEnded(connection: StreamLinkConnection) {
        // launched, since taking [state] suspends.
        scope.launch {
            state.withLock {
                if (current === connection) {
                    if (!sentEnd) sendEnd()
                    settle()
                }
            }

            // if the other end's end has not come by now, stop waiting for it.
            delay(endWait)
            // A newer session may be up by the time the wait ends; only the same connection is
            // dropped.
            state.withLock { if (current === connection) reset() }
        }
    }

    private fun sendEnd() {
        sentEnd = true

        // an empty payload is the end marker; once it is written no more of this session's frames go out.
        control.trySend(Outgoing(ByteArray(0), ends = true))
    }

    private fun settle() {
        // Only once the end has gone both ways is it safe to start the next session.
        if (sentEnd && gotEnd) reset()
    }

    private fun reset() {
        // Tells any session still up that it is over before it is forgotten.
        current?.peerClosed()
        current = null
        writer.set(null)
        sentEnd = false
        gotEnd = false
        between.value = true
    }

    /**
     * Writes a frame for [connection], only while it is still the session being written.
     * False when it is not, or when the write failed.
     */
    private suspend fun writeSession(connection: StreamLinkConnection, frame: ByteArray): Boolean {
        return try {
            writing.withLock {
                // Checked under [writing], so a session frame is never written once the control
                // writer has cleared [writer] for that session's end.
                if (writer.get() !== connection) {
                    false
                } else {
                    stream.write(frame)
                    true
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed write leaves the stream in an unknown state, so the whole pipe is closed.
            close()
            false
        }
    }

    private suspend fun writeControl() {
        try {
            for (outgoing in control) {
                writing.withLock {
                    // Clearing the writer under the same lock that writeSession checks it under
                    // means no frame of this session can be written after its end marker.
                    if (outgoing.ends) writer.set(null)
                    stream.write(LinkFrame.encode(outgoing.payload))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log("Link: ${stream.name}: can't write: ${e.message}")
            close()
        }
    }

    private fun hi(peer: UsbPeer, again: Boolean = false) =
        UsbMessage.Hi(peer.fingerprint.value, peer.kind, again)

    private class Outgoing(val payload: ByteArray, val ends: Boolean = false)

    companion object {
        const val READ_SIZE = 16384
        val ANSWER_WAIT = 5.seconds
        val END_WAIT = 5.seconds
    }
}
