package now.getlinked.link.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.ByteStream
import now.getlinked.link.ports.Dialled
import now.getlinked.link.ports.LinkTransport

/**
 * Routes a connection over whatever cables are plugged in. A dial goes over USB when a peer with
 * that fingerprint is plugged in, and over the [fallback] when none is. When the wired attempt
 * comes back with no answer it is dialled again over the [fallback].
 */
class WiredTransport(
    private val fallback: LinkTransport,
    private val io: CoroutineScope,
    private val log: (String) -> Unit = {},
    private val stages: ConnectStages = ConnectStages.NONE,
) : LinkTransport {
    private val mutablePipes = MutableStateFlow<List<UsbPipe>>(emptyList())

    /** The wired lines up right now, whichever peer each is to. */
    val pipes: StateFlow<List<UsbPipe>> = mutablePipes.asStateFlow()

    /** A Mac on the wire came up. */
    var came: (now.getlinked.link.domain.Fingerprint) -> Unit = {}

    /** A peer on the wire called in, and whether that was by the user. */
    var called: (now.getlinked.link.domain.Fingerprint, Boolean) -> Unit = { _, _ -> }

    /**
     * Starts a pipe over a freshly attached stream, keeps it in [pipes] until it closes, and
     * reports through [came] once the peer on the other end shows up as a Mac.
     */
    fun attach(stream: ByteStream, own: UsbPeer) {
        val pipe = UsbPipe(
            stream = stream,
            own = own,
            scope = io,
            called = { mac, byUser -> called(mac, byUser) },
            log = log,
        )
        // The pipe is listed before it starts, so it is in pipes by the time its peer can become
        // known and be found by pipeTo.
        mutablePipes.update { it + pipe }
        pipe.start()
        // Only a peer that identifies itself as a Mac is announced.
        io.launch {
            val mac = pipe.peer.filterNotNull().first { it.isMac }
            log("Link: ${stream.name} to ${mac.fingerprint} came up")
            came(mac.fingerprint)
        }
        io.launch {
            pipe.awaitClosed()
            // The pipe leaves the list only once closed, so a closed line is never chosen for a
            // dial.
            mutablePipes.update { it - pipe }
            log("Link: ${stream.name} went")
        }
    }

    // False until the peer on some pipe has identified itself with this fingerprint.
    override fun wired(mac: now.getlinked.link.domain.Fingerprint): Boolean = pipeTo(mac) != null

    override suspend fun connect(
        fingerprint: Fingerprint,
        byUser: Boolean,
        relay: Boolean,
    ): Dialled {
        // A pipe whose peer is not yet known never matches, so a cable still coming up is dialled
        // over the fallback.
        val pipe = pipeTo(fingerprint)
        if (pipe != null) {
            // A plugged-in peer is dialled over the cable first; only no answer falls back.
            stages.at(fingerprint, ConnectStage.Usb)
            val wired = pipe.connect(byUser)
            // Any result other than NoAnswer, failures included, is returned as is, so only
            // silence on the cable leads to a second dial over the fallback.
            if (wired != Dialled.NoAnswer) return wired
        }
        return fallback.connect(fingerprint, byUser, relay)
    }

    /** The most recently attached line to this peer, if any. */
    private fun pipeTo(fingerprint: now.getlinked.link.domain.Fingerprint) =
        mutablePipes.value.lastOrNull { it.peer.value?.fingerprint == fingerprint }
}
