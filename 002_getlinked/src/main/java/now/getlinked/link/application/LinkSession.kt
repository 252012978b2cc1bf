package now.getlinked.link.application

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.DeliveryPolicy
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.Refusal
import now.getlinked.link.domain.TransportMessage
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkDatagrams
import now.getlinked.link.ports.LinkTracing
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * One authenticated conversation over one connection: the connection, the protocol state, the
 * liveness clock, and the outbound media queues.
 *
 * [LinkHandshake] keeps the protocol state, and this class feeds it events in real time.
 *
 * **Concurrency.** A session runs on its own scope and serialises every mutation — inbound bytes,
 * local sends, the liveness tick — through one command channel, so the protocol state needs no lock.
 * The liveness clock comes from an injectable [TimeSource].
 *
 * Outbound media is shed and drained on the same loop. Bulk frames wait in a local queue while the
 * connection backlog is high. Latest-frame media waits in a per-channel mailbox and is sealed once
 * its stream or datagram backlog has room.
 */
class LinkSession(
    val id: Int,
    val connection: LinkConnection,
    private val handshake: LinkHandshake,
    scope: CoroutineScope,
    private val timeSource: TimeSource,
    /** Receives the session's events; see [Listener]. */
    private val listener: Listener,
    /**
     * Where the session's loop runs once it has opened, or `null` to keep it on [scope]. Listener
     * calls run on [scope] either way.
     */
    private val background: CoroutineContext? = null,
) {

    /** The app's handle on the session's lifecycle and inbound traffic. */
    interface Listener {
        /** The session is authenticated and usable. */
        fun opened(session: LinkSession) {}

        /** A link control message arrived. */
        fun received(session: LinkSession, message: ControlMessage) {}

        /** A frame arrived on an inbound channel. */
        fun received(session: LinkSession, frame: ChannelFrame) {}

        /**
         * A control message arrived, called where the session's loop runs; return `false` to keep
         * it from [received]. The default passes every message on.
         */
        fun receivedInBackground(session: LinkSession, message: ControlMessage): Boolean = true

        /** As [receivedInBackground], for a channel frame. */
        fun receivedInBackground(session: LinkSession, frame: ChannelFrame): Boolean = true

        /** A media channel shed [frames] unsent frames while backed up. */
        fun videoDropped(session: LinkSession, channel: ChannelId, frames: Int) {}

        /**
         * The peer answered this side's ping, with the round trip, the stream backlog, and the
         * datagram backlog.
         */
        fun heardPong(
            session: LinkSession,
            roundTrip: Duration,
            backlog: Long,
            videoBacklog: Long,
        ) {}

        /** The session ended with [reason]. */
        fun closed(session: LinkSession, reason: String) {}

        /** The relationship was forgotten. */
        fun forgotten(session: LinkSession) {}
    }

    /** This side's role in the link. */
    val role: LinkRole
        get() = handshake.role

    /** How the other side is named in close reasons. */
    private val other: String
        get() = handshake.otherName

    /** The handshake's trace, if any. */
    val trace: String?
        get() = handshake.trace

    /**
     * A child of the given scope's job, so cancelling the owner cancels the session, while finish
     * cancels only this session's loops. As a supervisor, one failing loop does not cancel the
     * others.
     */
    private val job = SupervisorJob(scope.coroutineContext[Job])
    private val sessionScope = CoroutineScope(scope.coroutineContext + job)

    /** The scope this session was given, where listener calls run. */
    private val ownerScope = scope

    /** Every event that touches session state, in arrival order. */
    private val commands = Channel<Command>(capacity = Channel.UNLIMITED)

    /** Listener calls posted back to the scope this session was given once [run] is on [background]. */
    private val toOwner = Channel<() -> Unit>(capacity = Channel.UNLIMITED)

    /** Whether [run] has moved onto [background]. */
    private var inBackground = false

    /**
     * Runs a listener callback where the listener expects to be: inline, or posted to the owner's
     * scope once the loop has moved onto [background].
     */
    private fun owner(call: () -> Unit) {
        if (inBackground) {
            // Once finish has closed toOwner, the send fails and the call is dropped, so nothing
            // reaches the listener after closed.
            toOwner.trySend(call)
        } else {
            call()
        }
    }

    // ─── outbound latest-frame media and shedding ──────────────────────────────

    /** Bulk outbound messages waiting for the connection backlog to fall. */
    private val bulk = ArrayDeque<Pair<ChannelId, ByteArray>>()

    /** Latest-frame outbound media not yet sealed, by channel. */
    private val video = LinkedHashMap<ChannelId, LatestVideo>()

    /** Channels whose latest frames go over the stream instead of datagrams. */
    private val videoOnStream = mutableSetOf<ChannelId>()

    private val ended = CompletableDeferred<Unit>()
    private var lastHeard: TimeMark = timeSource.markNow()
    private var pingSentAt: TimeMark? = null

    /** When this side last pinged, which paces the pings. */
    private var lastPing: TimeMark? = null

    /** Set once [finish] runs. */
    @Volatile
    private var isClosed = false

    @Volatile
    var state: LinkHandshake.State = handshake.state
        private set

    /** The authenticated peer. `null` while the link is still being established. */
    @Volatile
    var peer: LinkPeer? = null
        private set

    /** Whether this session opened. */
    @Volatile
    var hasOpened = false
        private set

    /** The reason the session closed. `null` while it is still running. */
    @Volatile
    var closedWith: String? = null
        private set

    // ─── lifecycle ─────────────────────────────────────────────────────────────

    /** Whether live mode is on, which shortens the ping interval and the silence limit. */
    @Volatile
    var live = false
        set(value) {
            // Marked only on the off-to-on transition; setting true again keeps the earlier mark.
            if (value && !field) liveSince = timeSource.markNow()
            field = value
        }

    /** When live mode was last turned on. */
    @Volatile
    private var liveSince: TimeMark? = null

    /** Begins the exchange. */
    fun start() {
        // Reset here so the time between construction and start does not count as silence.
        lastHeard = timeSource.markNow()
        sessionScope.launch { run() }
        sessionScope.launch { read() }
        connection.datagrams?.let { datagrams ->
            sessionScope.launch {
                while (true) {
                    val datagram = datagrams.receive() ?: break
                    post(Command.ReceiveVideo(datagram))
                }
            }
        }
        sessionScope.launch {
            // Fires even after authentication; the handler ignores it then.
            delay(HANDSHAKE_LIMIT)
            post(Command.HandshakeDeadline)
        }
        // Ticks every second whether or not live is on. keepAlive paces the real pings, so silence
        // is checked at one-second granularity.
        sessionScope.launch { while (true) { delay(LIVE_PING_INTERVAL); post(Command.Tick) } }
    }

    /** Sends a control message. Returns whether it was queued. */
    fun send(message: ControlMessage): Boolean {
        val tracing = LinkTracing.trace
        // The command is handled later on the session's loop, so a trace in scope here has to
        // travel with the message. An explicit trace is never overwritten.
        val traced =
            if (message.trace == null) {
                tracing.current()?.let { message.copy(trace = it) } ?: message
            } else {
                message
            }
        val queued = send(ChannelId.control, traced.encode())
        if (queued) traced.trace?.let { tracing.sent(trace, traced.type, it) }
        return queued
    }

    /**
     * Sends a frame on its [channel][ChannelId]. Returns whether it was queued — false if the link
     * is not open, the session is closed, or the body is too large.
     */
    fun send(channel: ChannelId, body: ByteArray): Boolean =
        state == LinkHandshake.State.Open && !isClosed && body.size <= 1_048_575 && post(Command.Send(channel, body))

    /**
     * Sends one media frame on a latest-frame channel. Returns false if the channel is not a
     * latest-frame channel or the link is not open.
     */
    fun sendVideo(channel: ChannelId, frame: VideoFrame, lossy: Boolean = true): Boolean =
        channel.policy == DeliveryPolicy.Latest &&
            state == LinkHandshake.State.Open &&
            !isClosed &&
            post(Command.SendVideo(channel, frame, lossy))

    /**
     * Asks the session to close with a reason. A [Refusal] (see [Refusal.of]) is sent to the other
     * side as a refusal. Asynchronous: the [Listener] is notified once it happens.
     */
    fun close(reason: String) {
        post(Command.Close(reason))
    }

    /** Unlinks this relationship and closes the session with [reason]. */
    fun unlink(reason: String) {
        post(Command.Unlink(reason))
    }

    /** Suspends until the session has fully closed. */
    suspend fun awaitClosed() {
        ended.await()
    }

    // ─── loops ─────────────────────────────────────────────────────────────────

    /** Queue a command for the loop. Serialising through it is what lets [handshake] be lock-free. */
    private fun post(command: Command): Boolean = commands.trySend(command).isSuccess

    /** Reads inbound payloads as they arrive and queues each for the loop. */
    private suspend fun read() {
        while (true) {
            val payload =
                try {
                    connection.receive()
                } catch (e: CancellationException) {
                    // Rethrown so cancelling the session is not reported as a connection failure.
                    throw e
                } catch (e: Exception) {
                    LinkTracing.trace.failed("link.receive", e, trace)
                    post(Command.Close("the connection failed: ${e.message}"))
                    break
                }
            if (payload == null) {
                post(Command.Close("the $other disconnected"))
                break
            }
            post(Command.Receive(payload))
        }
    }

    /**
     * The single loop. [commands] is read one at a time — never concurrently — which is what makes
     * the lock-free [LinkHandshake] safe to drive here.
     */
    private suspend fun run() {
        apply(handshake.start())
        val queued = commands.iterator()
        // Stay on the owner's thread until the session opens; only then move onto [background].
        while (!isClosed && (!hasOpened || background == null)) {
            // Suspends until a command arrives. Returns false once finish has closed commands and
            // the buffer is empty.
            if (!queued.hasNext()) break
            handle(queued.next())
        }
        if (isClosed || background == null) return
        inBackground = true
        // Launched on the owner's scope, not the session's, so job.cancel() in finish does not
        // stop it. It keeps delivering queued calls, including closed, until toOwner is closed.
        ownerScope.launch { for (call in toOwner) call() }
        // The same iterator keeps going, so commands queued before the switch are still handled in
        // arrival order.
        withContext(background) { while (!isClosed && queued.hasNext()) handle(queued.next()) }
    }

    private fun handle(command: Command) {
        when (command) {
            is Command.Receive -> {
                apply(handshake.receive(command.payload))
                // Only authenticated traffic refreshes the silence clock; until then the handshake
                // deadline applies. Datagrams never refresh it.
                if (handshake.isAuthenticated) lastHeard = timeSource.markNow()
            }
            is Command.ReceiveVideo -> apply(handshake.receiveVideo(command.datagram))
            is Command.Send -> {
                // The API gates before posting, but if the link closed while the command was
                // queued, drop it rather than sealing it.
                if (state != LinkHandshake.State.Open || backedUp(command.channel)) {
                    // shed
                } else if (command.channel.policy == DeliveryPolicy.Bulk &&
                    (bulk.isNotEmpty() || connection.backlog >= BULK_BACKLOG_LIMIT)) {
                    bulk.addLast(command.channel to command.body)
                    // Every deferred frame registers a wake, so several Drained commands may
                    // arrive; drain tolerates being run with nothing to do.
                    connection.whenBacklogBelow(BULK_BACKLOG_LIMIT) { post(Command.Drained) }
                } else {
                    send(handshake.seal(command.channel, command.body))
                }
            }
            is Command.SendVideo ->
                if (state == LinkHandshake.State.Open) {
                    // The most recent sendVideo call on a channel decides: non-lossy moves the
                    // channel onto the stream until a later lossy frame moves it back.
                    if (command.lossy) videoOnStream.remove(command.channel) else videoOnStream += command.channel
                    val dropped = video.getOrPut(command.channel) { LatestVideo() }.offer(command.frame)
                    if (dropped > 0) {
                        // Posted via owner, so with a background loop the count reaches the
                        // listener later, on the owner's scope.
                        owner { listener.videoDropped(this, command.channel, dropped) }
                    }
                    drain()
                }
            Command.Drained -> drain()
            is Command.Close -> {
                if (Refusal.of(command.reason) != null || command.reason == "disconnected") {
                    // Applied before finish so the refusal is written before the connection is
                    // closed.
                    apply(handshake.refuse(command.reason))
                } else {
                    handshake.close()
                }
                // If apply already closed via a Closed event, this call does nothing and the first
                // reason stands.
                finish(command.reason)
            }
            is Command.Unlink -> {
                apply(handshake.unlink())
                finish(command.reason)
            }
            Command.Tick -> keepAlive()
            // The deadline is itself a queued command, so it is checked in order with the
            // handshake's own bytes.
            Command.HandshakeDeadline ->
                if (!handshake.isAuthenticated) {
                    handshake.close()
                    finish(
                        if (state == LinkHandshake.State.Hello) "no hello from the $other"
                        else "the $other didn't authenticate",
                    )
                }
        }
    }

    // ─── outbound frames ───────────────────────────────────────────────────

    /**
     * Seals and sends as much of the latest-frame mailboxes and the bulk queue as the backlogs
     * allow, and asks to be woken when they fall again.
     */
    private fun drain() {
        // Outside Open nothing may be sealed, so everything waiting is discarded.
        if (state != LinkHandshake.State.Open) {
            bulk.clear()
            video.values.forEach { it.clear() }
            return
        }
        for ((channel, waiting) in video) {
            val datagrams = lossySide(channel)
            // The backlog is rechecked before each frame; datagram channels are limited by the
            // datagram backlog, stream channels by the connection backlog.
            while (
                if (datagrams != null) datagrams.backlog < VIDEO_SEAL_LIMIT
                else connection.backlog < VIDEO_SEAL_LIMIT
            ) {
                val frame = waiting.take() ?: break
                // Key and delta frames take the datagram plane. The frame is taken from the
                // mailbox even when sealVideo returns null.
                if (datagrams != null && frame.kind != VideoFrame.Kind.Essential) {
                    handshake.sealVideo(channel, frame.bytes, datagrams.maxSize, frame.kind == VideoFrame.Kind.Key)
                        ?.forEach { if (!isClosed) datagrams.send(it) }
                    continue
                }
                // Essential frames, and channels off the datagram plane, go over the stream.
                frame.pieces.forEach { send(handshake.seal(channel, it)) }
            }
        }
        while (bulk.isNotEmpty() && connection.backlog < BULK_BACKLOG_LIMIT) {
            val (channel, body) = bulk.removeFirst()
            send(handshake.seal(channel, body))
        }

        val waiting = video.filterValues { !it.isEmpty }.keys
        val datagrams = connection.datagrams
        // Only one stream wake is registered. While bulk waits it uses the 131,072 threshold, and
        // a stream video channel still above 65,536 re-arms on the next pass.
        if (bulk.isNotEmpty()) {
            connection.whenBacklogBelow(BULK_BACKLOG_LIMIT) { post(Command.Drained) }
        } else if (waiting.any { lossySide(it) == null }) {
            connection.whenBacklogBelow(VIDEO_SEAL_LIMIT) { post(Command.Drained) }
        }
        if (datagrams != null && waiting.any { lossySide(it) != null }) {
            datagrams.whenBacklogBelow(VIDEO_SEAL_LIMIT) { post(Command.Drained) }
        }
    }

    /**
     * The datagram plane when this channel should ride it, or `null` when there is none or the
     * channel was moved onto the stream.
     */
    private fun lossySide(channel: ChannelId): LinkDatagrams? {
        val plane = connection.datagrams ?: return null
        return if (channel in videoOnStream) null else plane
    }

    /** Whether an outbound frame of this class must be shed because the queue is backed up. */
    private fun backedUp(channel: ChannelId): Boolean =
        channel.policy == DeliveryPolicy.Latest && connection.backlog > VIDEO_BACKLOG_LIMIT

    // ─── liveness & lifecycle plumbing ──────────────────────────────────────

    /** Sends pings and closes a silent authenticated link. */
    private fun keepAlive() {
        if (!handshake.isAuthenticated) return
        // Count silence from the moment live mode was turned on, not from before it.
        val quiet = if (live) minOf(lastHeard.elapsedNow(), liveSince?.elapsedNow() ?: lastHeard.elapsedNow())
        else lastHeard.elapsedNow()
        if (quiet > if (live) LIVE_SILENCE_LIMIT else SILENCE_LIMIT) {
            handshake.close()
            finish("the $other went quiet")
            return
        }
        // No ping has been sent yet, so the first tick after authentication pings. In live mode
        // every tick pings.
        if (lastPing.let { it == null || it.elapsedNow() >= if (live) LIVE_PING_INTERVAL else PING_INTERVAL }) {
            lastPing = timeSource.markNow()
            // Overwritten by each ping, so a pong is timed from the latest ping. A pong with no
            // ping pending is ignored below.
            pingSentAt = timeSource.markNow()
            send(handshake.seal(TransportMessage.Ping.toControl()))
        }
    }

    /** Performs [handshake]'s requests, then adopts whatever it recorded. */
    private fun apply(step: LinkHandshake.Step) {
        for (payload in step.send) connection.send(payload)
        // Adopted once per step and before the events, so listeners see the current state.
        state = handshake.state
        peer = handshake.peer
        for (event in step.events) {
            // Events after a close are not delivered.
            if (isClosed) break
            when (event) {
                LinkHandshake.Event.Forgotten -> owner { listener.forgotten(this) }
                LinkHandshake.Event.Opened -> {
                    hasOpened = true
                    handshake.trace?.let { LinkTracing.trace.opened(it, peer?.fingerprint?.value.orEmpty(), role.wireName) }
                    owner { listener.opened(this) }
                }
                is LinkHandshake.Event.Control -> receiveControl(event.message)
                is LinkHandshake.Event.Channel ->
                    if (listener.receivedInBackground(this, event.frame)) {
                        owner { listener.received(this, event.frame) }
                    }
                is LinkHandshake.Event.Closed -> finish(event.reason)
            }
        }
    }

    /**
     * Answers transport signals here; every other control message reaches the listener within
     * the trace it carries.
     */
    private fun receiveControl(message: ControlMessage) {
        when (TransportMessage.from(message)) {
            // Answered at once, outside the bulk queue and mailboxes.
            TransportMessage.Ping -> send(handshake.seal(TransportMessage.Pong.toControl()))
            TransportMessage.Pong -> {
                pingSentAt?.let { sent ->
                    pingSentAt = null
                    val roundTrip = sent.elapsedNow()
                    val backlog = connection.backlog
                    val videoBacklog = connection.datagrams?.backlog ?: 0L
                    owner { listener.heardPong(this, roundTrip, backlog, videoBacklog) }
                }
            }
            null -> {
                message.trace?.let { LinkTracing.trace.received(trace, message.type, it) }
                val tracing = LinkTracing.trace
                if (tracing.within(message.trace) { listener.receivedInBackground(this, message) }) {
                    // The trace is entered again inside the posted call, because it may run later
                    // on the owner's thread.
                    owner { tracing.within(message.trace) { listener.received(this, message) } }
                }
            }
            else -> {}
        }
    }

    private fun send(payload: ByteArray?) {
        // Never transmit after [finish] has closed the connection.
        payload?.takeIf { !isClosed }?.let(connection::send)
    }

    private fun finish(reason: String) {
        // Idempotent: later calls keep the first reason.
        if (isClosed) return
        isClosed = true
        closedWith = reason
        LinkTracing.trace.closed(trace, peer?.fingerprint?.value, hasOpened)
        state = handshake.state
        bulk.clear()
        video.values.forEach { it.clear() }
        // Buffered commands are left unhandled because run checks isClosed.
        commands.close()
        connection.close()
        owner {
            // Completed alongside closed, so awaitClosed resumes only after earlier posted
            // listener calls have run.
            ended.complete(Unit)
            listener.closed(this, reason)
        }
        // Closed last: nothing is posted to the owner after `closed`.
        toOwner.close()
        // Stops the reader, datagram reader, timers and run, but not the owner-side forwarder
        // launched on ownerScope.
        job.cancel()
    }

    companion object {
        val PING_INTERVAL = 10.toDuration(DurationUnit.SECONDS)
        val SILENCE_LIMIT = 30.toDuration(DurationUnit.SECONDS)
        val LIVE_PING_INTERVAL = 1.toDuration(DurationUnit.SECONDS)
        val LIVE_SILENCE_LIMIT = 5.toDuration(DurationUnit.SECONDS)
        val HANDSHAKE_LIMIT = 30.toDuration(DurationUnit.SECONDS)

        /**
         * 1 MiB of stream backlog above which latest-frame sends are shed.
         */
        const val VIDEO_BACKLOG_LIMIT = 1_048_576L
        /**
         * 128 KiB: bulk frames queue locally while the backlog is at or above this.
         */
        const val BULK_BACKLOG_LIMIT = 131_072L
        /**
         * 64 KiB: latest-frame media is sealed only while the relevant backlog is below this.
         */
        const val VIDEO_SEAL_LIMIT = 65_536L
    }

    /**
     * One unit of work for the loop. Kept in arrival order so the liveness deadline, inbound
     * frames, and local sends are observed in the order they happened.
     */
    private sealed interface Command {
        class Receive(val payload: ByteArray) : Command

        class ReceiveVideo(val datagram: ByteArray) : Command

        class Send(val channel: ChannelId, val body: ByteArray) : Command

        /** One frame for its channel's mailbox. */
        class SendVideo(val channel: ChannelId, val frame: VideoFrame, val lossy: Boolean) : Command

        class Close(val reason: String) : Command

        class Unlink(val reason: String) : Command

        data object Tick : Command

        data object HandshakeDeadline : Command

        /** A backlog fell; continue draining. */
        data object Drained : Command
    }
}
