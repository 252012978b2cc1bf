package now.getlinked.link.application

import kotlin.io.encoding.Base64
import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.DeliveryPolicy
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkHello
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.TransportMessage
import now.getlinked.link.domain.toHex
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.PeerFilter

/**
 * The Link handshake and channel layer as pure logic: bytes in, bytes
 * to send and events out.
 *
 * Both sides of a pairing run this one class; the role decides which
 * messages each side writes. It is synchronous and does no I/O of its
 * own: every entry point returns a [Step] for the caller to carry out.
 */
class LinkHandshake(
    role: LinkRole,
    private val crypto: LinkCrypto,
    identity: LinkKeyPair,
    private val profile: LinkProfile,
    private val trust: Trust,
    ephemeral: LinkKeyPair? = null,
) {
    /**
     * Trust decisions about the other side, asked of the caller each
     * time they are needed.
     */
    interface Trust {
        /** The pinned entry matching [peer], or null when it isn't
         *  linked. */
        fun pinned(peer: LinkPeer): LinkPeer?

        /** Null lets the peer connect; a reason refuses it and ends the
         *  link. */
        fun refuses(peer: LinkPeer): String? = null

        /** The profile to present to [peer]; [usual] by default. */
        fun profile(peer: LinkPeer, usual: LinkProfile): LinkProfile = usual

        companion object {
            /**
             * peers() is read on every lookup, so pins added or removed later take effect.
             */
            fun of(peers: () -> List<LinkPeer>, filter: PeerFilter): Trust =
                object : Trust {
                    override fun pinned(peer: LinkPeer): LinkPeer? =
                        peers().find { it.identity == peer.identity }

                    override fun refuses(peer: LinkPeer): String? = filter.refuses(peer)

                    override fun profile(peer: LinkPeer, usual: LinkProfile): LinkProfile =
                        filter.profile(peer, usual)
                }
        }
    }

    /** The role on this connection; a Mac answering a dialer becomes the
     *  answerer. */
    var role: LinkRole
        private set

    // This side presents itself as a Mac: it is one, or it dials as one.
    private val onMac: Boolean = role == LinkRole.Mac || (role == LinkRole.Dialer && profile.kind == "mac")
    private val ownName: String = if (onMac) "Mac" else "device"

    var state: State = State.Hello
        private set

    /** The other side as it introduced itself, once its hello arrived. */
    var peer: LinkPeer? = null
        private set

    /** A short hex trace of the handshake hash, the same on both sides
     *  after a clean handshake. */
    var trace: String? = null
        private set

    private val secrets = LinkSecrets(crypto)
    private val noise: NoiseHandshake
    private var sender: LinkCipher? = null
    private var receiver: LinkCipher? = null
    private var video: VideoLink? = null
    private val out = mutableListOf<ByteArray>()
    private val events = mutableListOf<Event>()

    val isAuthenticated: Boolean get() = state == State.Open

    /** How this side names the other one in failure reasons. */
    val otherName: String
        get() = when (role) {
            // A dialer and an answerer are the same kind of machine, so each names the other as
            // itself.
            LinkRole.Device -> MAC
            LinkRole.Mac -> DEVICE
            LinkRole.Dialer, LinkRole.Answerer -> ownName
        }

    /** Returned by every entry point: what to send and what happened. */
    data class Step(
        val send: List<ByteArray> = emptyList(),
        val events: List<Event> = emptyList(),
    )

    sealed interface Event {
        data object Opened : Event

        data class Control(val message: ControlMessage) : Event

        data class Channel(val frame: ChannelFrame) : Event

        /** The session ended, with a reason. */
        data class Closed(val reason: String) : Event

        /** The other side no longer has this one linked. */
        data object Forgotten : Event
    }

    init {
        state = State.Hello
        this.role = role
        this.noise =
            NoiseHandshake(
                crypto = crypto,
                initiator = role.initiates,
                prologue = PROLOGUE,
                s = identity,
                e = ephemeral,
            )
    }

    /** An initiating side opens with the first handshake message; the
     *  other side waits for it. */
    fun start(): Step =
        step {
            if (role.initiates) {
                out.add(noise.writeMessage(LinkHello(role = role).encode()))
            }
        }

    /** One inbound transport message, in whatever state the handshake is
     *  in. */
    fun receive(payload: ByteArray): Step =
        step {
            // A closed session swallows all input and returns an empty step.
            if (state == State.Closed) return@step
            // The handshake owns every message until noise finishes. After that each message is an
            // encrypted frame.
            if (!noise.isFinished) {
                receiveHandshake(payload)
            } else {
                receiveEncrypted(payload)
            }
        }

    /** Seal an app message on a channel. Null before the ciphers exist,
     *  after closing, or when the body is over the size cap. Sealing on a
     *  [DeliveryPolicy.Latest] channel is reported to the video link. */
    fun seal(
        channel: ChannelId,
        body: ByteArray,
    ): ByteArray? {
        val cipher = sender ?: return null
        // The cap is 1_048_575 bytes, one under 2^20. Sealing works in Auth as well as Open, which
        // lets the trust answer and a Bye go out before the session opens.
        if (state == State.Closed || body.size > 1_048_575) return null
        // Reported before sealing, even when sealing later fails.
        if (channel.policy == DeliveryPolicy.Latest) video?.sentOnStream(channel)
        return cipher.seal(channel, body)
    }

    /** Seal a video frame into datagrams of at most [maxSize] bytes.
     *  Null unless the session is open and the channel is
     *  [DeliveryPolicy.Latest]. */
    @Suppress("ReturnCount")
    fun sealVideo(
        channel: ChannelId,
        body: ByteArray,
        maxSize: Int,
        key: Boolean,
    ): List<ByteArray>? {
        // Unlike seal, video needs the session Open, not just ciphers.
        if (state != State.Open || channel.policy != DeliveryPolicy.Latest) return null
        return video?.seal(channel, body, maxSize, key)
    }

    /** Open one inbound video datagram; completed frames become channel
     *  events. */
    fun receiveVideo(datagram: ByteArray): Step =
        step {
            if (state != State.Open) return@step
            video?.open(datagram)?.forEach { events.add(Event.Channel(it)) }
        }

    fun seal(message: ControlMessage): ByteArray? = seal(ChannelId.control, message.encode())

    /** Tell an open peer this link is removed, then close. */
    fun unlink(): Step =
        step {
            // Sent first: once Closed, seal returns null and nothing would go out.
            if (state == State.Open) sendControl(TransportMessage.Unlink.toControl())
            state = State.Closed
        }

    /** Close without telling the other side. */
    fun close() {
        // Emits no Closed event and no bytes.
        state = State.Closed
    }

    /** Tell an open peer why the session ends, then close. */
    fun refuse(reason: String): Step =
        step {
            if (state == State.Open) sendControl(TransportMessage.Bye(reason).toControl())
            state = State.Closed
        }

    private fun receiveHandshake(payload: ByteArray) {
        val other = otherName
        val plain =
            try {
                noise.readMessage(payload)
            } catch (_: LinkException) {
                fail("the $other's handshake didn't verify")
                return
            }
        val hello =
            LinkHello.decode(plain) ?: run {
                fail("the $other's hello wasn't valid")
                return
            }
        // A Mac receiving a dialer's first hello takes the answerer role.
        val first = !role.initiates && !noise.isFinished
        // Must come before the check below, which compares the hello's role against role.other of
        // the role now taken.
        if (first && role == LinkRole.Mac && hello.role == LinkRole.Dialer) role = LinkRole.Answerer
        if (hello.v != 1 || hello.role != role.other) {
            fail(unsupported(hello.v, hello.role))
            return
        }
        // Checked only after version and role match, so an unsupported hello reports that reason
        // first.
        if (!hello.isWithinLimits()) {
            fail("the ${otherName}'s hello was too long")
            return
        }
        when {
            role.initiates -> receiveResponderHello(hello)
            noise.isFinished -> receiveInitiatorProfile(hello)
            role == LinkRole.Mac -> {
                // A Mac answers with its name and model only.
                out.add(
                    noise.writeMessage(
                        LinkHello(role = role, name = profile.name, model = profile.model).encode(),
                    ),
                )
            }
            else -> out.add(noise.writeMessage(peerHello()))
        }
    }

    /**
     * A side on a Mac always says "mac", whatever its profile's kind.
     */
    private fun peerHello(profile: LinkProfile = this.profile): ByteArray =
        LinkHello(
            role = role,
            name = profile.name,
            kind = if (onMac) "mac" else profile.kind,
            features = profile.peerFeatures,
            install = profile.install,
        ).encode()

    private fun receiveResponderHello(hello: LinkHello) {
        val key = requireNotNull(noise.remoteStatic)
        // The peer's identity is the Base64 of its static key. Pinned entries are matched on this
        // string.
        val identity = Base64.Default.encode(key)
        val said =
            LinkPeer(
                identity = identity,
                name = hello.name ?: otherName.replaceFirstChar { it.uppercaseChar() },
                kind = if (role == LinkRole.Device) "mac" else hello.kind ?: "",
                features = hello.features ?: emptyList(),
                fingerprint = secrets.fingerprint(key),
                model = if (role == LinkRole.Device) hello.model else null,
                install = hello.install,
            )
        // Set before the pin check so the caller can see who was refused.
        peer = said
        val pinned =
            trust.pinned(said) ?: run {
                fail("${said.name} isn't linked to this $ownName")
                return
            }
        // Whether the pinned peer is a Mac must fit this side's role.
        if (pinned.isMac != (role == LinkRole.Device || onMac)) {
            fail(unsupported(hello.v, hello.role, pinned.isMac))
            return
        }
        // Keep the pinned origin; a dialer also takes the pinned kind.
        val peer = said.copy(
            kind = if (role == LinkRole.Dialer) pinned.kind else said.kind,
            origin = pinned.origin,
        )
        this.peer = peer
        trust.refuses(peer)?.let { reason ->
            fail(reason)
            return
        }
        // The profile sent may differ per peer, as the filter decides.
        val profile = trust.profile(peer, this.profile)
        val last =
            if (role == LinkRole.Dialer) {
                peerHello(profile)
            } else {
                LinkHello(
                    role = role,
                    name = profile.name,
                    kind = profile.kind,
                    android = profile.android,
                    features = profile.features,
                    model = profile.model,
                    device = profile.device,
                    install = profile.install,
                ).encode()
            }
        // The initiator's last handshake message carries its profile. The session then waits in
        // Auth for the trust answer.
        out.add(noise.writeMessage(last))
        startCiphers()
        state = State.Auth
    }

    private fun receiveInitiatorProfile(hello: LinkHello) {
        val key = requireNotNull(noise.remoteStatic)
        val identity = Base64.Default.encode(key)
        val said =
            LinkPeer(
                identity = identity,
                name = hello.name ?: if (role == LinkRole.Mac) "Android device" else otherName.replaceFirstChar { it.uppercaseChar() },
                kind = hello.kind ?: "device",
                features = hello.features ?: emptyList(),
                fingerprint = secrets.fingerprint(key),
                model = if (role == LinkRole.Mac) hello.model else null,
                device = if (role == LinkRole.Mac) hello.device else null,
                install = hello.install,
            )
        peer = said
        // The ciphers start before the trust answer so that it travels
        // encrypted.
        startCiphers()
        val pinned =
            trust.pinned(said) ?: run {
                // Sent before fail, since closing would stop the seal. A non-Mac initiator that
                // gets false reports Forgotten.
                sendControl(TransportMessage.Trust(false).toControl())
                fail("${said.name} isn't linked to this $ownName")
                return
            }
        // On a Mac the peer's own claim to be one also counts. Only an answerer on a Mac expects a
        // Mac.
        val pinnedMac = pinned.isMac || (role == LinkRole.Mac && said.isMac)
        if (pinnedMac != (role == LinkRole.Answerer && onMac)) {
            fail(unsupported(hello.v, hello.role, pinnedMac))
            return
        }
        // Keep the pinned origin; an answerer also takes the pinned kind.
        val peer = said.copy(
            kind = if (role == LinkRole.Answerer) pinned.kind else said.kind,
            origin = pinned.origin,
        )
        this.peer = peer
        trust.refuses(peer)?.let { reason ->
            sendControl(TransportMessage.Bye(reason).toControl())
            fail(reason)
            return
        }
        sendControl(TransportMessage.Trust(true).toControl())
        open()
    }

    private fun unsupported(
        v: Int,
        role: LinkRole,
        mac: Boolean? = null,
    ): String {
        val suffix = mac?.let { " from a ${if (it) MAC else DEVICE}" } ?: ""
        return "unsupported hello (v$v, ${role.wireName}$suffix)"
    }

    private fun receiveTrust(answer: TransportMessage.Trust) {
        if (!answer.linked) {
            forgotten()
            return
        }
        open()
    }

    private fun startCiphers() {
        // The first key seals outbound and the second opens inbound.
        val (sending, receiving) = noise.split()
        sender = LinkCipher(sending)
        receiver = LinkCipher(receiving)
        val bytes = crypto.sha256(TRACE_LABEL.encodeToByteArray() + noise.handshakeHash)
        // The first 8 bytes of the SHA-256, so 16 hex characters. Both ends hash the same
        // handshake hash, so a mismatch shows a different handshake.
        trace = bytes.copyOf(8).toHex()
        // Video keys are derived apart from the channel ciphers under their own label.
        val (videoOut, videoIn) = noise.derive(VideoLink.LABEL)
        video = VideoLink(crypto, videoOut, videoIn)
    }

    private fun receiveEncrypted(payload: ByteArray) {
        val frame =
            try {
                // With no receiver the payload is dropped. Only DecryptFailed closes the session.
                receiver?.open(payload) ?: return
            } catch (_: LinkException.DecryptFailed) {
                fail("a frame failed to decrypt")
                return
            }
        // App channels only count once the session is open.
        if (frame.channel != ChannelId.control) {
            if (state == State.Open) {
                events.add(Event.Channel(frame))
                // Frames on a Latest channel may complete frames held by
                // the video link.
                if (frame.channel.policy == DeliveryPolicy.Latest) {
                    val whole = video?.receivedOnStream(frame.channel) ?: emptyList()
                    whole.forEach { events.add(Event.Channel(it)) }
                }
            }
            return
        }
        // Undecodable control messages are ignored.
        val message = ControlMessage.decode(frame.body) ?: return
        val transport = TransportMessage.from(message)
        when (transport) {
            is TransportMessage.Trust -> {
                // Only an initiator waiting in Auth acts on it, so a repeated or unsolicited Trust
                // is ignored.
                if (state == State.Auth && role.initiates) receiveTrust(transport)
            }
            TransportMessage.Unlink -> {
                if (state == State.Open) forgotten()
            }
            is TransportMessage.Bye -> {
                // A responder is never in Auth, so it only honors Bye once open.
                if (state == State.Open || (state == State.Auth && role.initiates)) fail(transport.reason)
            }
            TransportMessage.Ping, TransportMessage.Pong -> {
                // isAuthenticated is the same as state Open.
                if (isAuthenticated) events.add(Event.Control(message))
            }
            null ->
                // Other control messages reach the app only once open.
                if (state == State.Open) events.add(Event.Control(message))
        }
    }

    /**
     * Forgotten comes before Closed in the same step.
     */
    private fun forgotten() {
        events.add(Event.Forgotten)
        fail("${peer?.name} removed this $ownName")
    }

    private fun open() {
        state = State.Open
        events.add(Event.Opened)
    }

    private fun fail(reason: String) {
        state = State.Closed
        events.add(Event.Closed(reason))
    }

    /**
     * A null seal (no ciphers yet, or closed) drops the message silently. Callers therefore send
     * before setting state to Closed.
     */
    private fun sendControl(message: ControlMessage) {
        seal(message)?.let { out.add(it) }
    }

    /**
     * Sends and events queued by the block are handed back once and then cleared, so queuing them
     * outside a step holds them until the next entry point.
     */
    private inline fun step(block: () -> Unit): Step {
        block()
        val result = Step(out.toList(), events.toList())
        out.clear()
        events.clear()
        return result
    }

    companion object {
        /**
         * A getter, so every access returns a fresh array that no caller can change for others.
         */
        val PROLOGUE: ByteArray get() = "link v1".encodeToByteArray()

        /** Prefix hashed with the handshake hash to derive the trace. */
        const val TRACE_LABEL = "android-link trace"

        private const val MAC = "Mac"
        private const val DEVICE = "device"
    }

    enum class State { Hello, Auth, Open, Closed }
}
