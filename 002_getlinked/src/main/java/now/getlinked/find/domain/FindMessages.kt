package now.getlinked.find.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/** Encodes and decodes the find messages carried over the link. Bodies that fail to decode give null. */
object FindMessages : MessageCodec<FindMessage> {

    const val RING = "find.ring"
    const val STOP = "find.stop"
    const val STATE = "find.state"

    /** The ring is still going. */
    const val RINGING = "ringing"

    /** The ring has ended - see [RingStop]. */
    const val STOPPED = "stopped"

    /**
     * Must list every type that encode produces.
     */
    override val types: List<String> = listOf(RING, STOP, STATE)

    override fun encode(message: FindMessage): ControlMessage = when (message) {
        is FindMessage.Ring -> ControlMessage(RING, linkJson.encodeToJsonElement(FindMessage.Ring.serializer(), message).jsonObject)
        is FindMessage.Stop -> ControlMessage(STOP, linkJson.encodeToJsonElement(FindMessage.Stop.serializer(), message).jsonObject)
        is FindMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(FindMessage.State.serializer(), message).jsonObject)
    }

    /**
     * A malformed body or an unknown type gives null instead of throwing, so callers never see a
     * decoding exception from here.
     */
    override fun decode(message: ControlMessage): FindMessage? = when (message.type) {
        RING -> runCatching { linkJson.decodeFromJsonElement(FindMessage.Ring.serializer(), message.body) }.getOrNull()
        STOP -> runCatching { linkJson.decodeFromJsonElement(FindMessage.Stop.serializer(), message.body) }.getOrNull()
        STATE -> runCatching { linkJson.decodeFromJsonElement(FindMessage.State.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /**
     * A report with no stop reason goes out as RINGING with a null reason; reportOf reads it back
     * the same way.
     */
    fun state(report: RingReport): FindMessage.State = FindMessage.State(
        id = report.id,
        state = if (report.stopped == null) RINGING else STOPPED,
        reason = report.stopped?.wire,
        torch = report.torch,
    )

    /** Null when the state is neither [RINGING] nor [STOPPED]. */
    fun reportOf(message: FindMessage.State): RingReport? =
        reportOf(message.id, message.state, message.reason, message.torch)

    /** Built from the raw wire fields. An unknown stop reason counts as [RingStop.Timeout]. */
    fun reportOf(id: String, state: String?, reason: String?, torch: Boolean): RingReport? = when (state) {
        RINGING -> RingReport(id = id, stopped = null, torch = torch)
        // A missing or unrecognised reason still gives a stopped report as Timeout, so the stop
        // itself is never dropped.
        STOPPED -> RingReport(id = id, stopped = RingStop.of(reason) ?: RingStop.Timeout, torch = torch)
        else -> null
    }
}
