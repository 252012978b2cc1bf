package now.getlinked.telemetry.application

import now.getlinked.link.ports.LinkTrace
import now.getlinked.telemetry.domain.TraceId

/**
 * Telemetry as the Link seam: sessions, message hops, and the attempt ledger recorded as performed steps,
 * messages carrying the trace across the wire, and any housekeeping that can escape the scoped work counted
 * as a failure.
 */
@Suppress("unused")
object TelemetryLinkTrace : LinkTrace {

    /** The trace id the current scope carries, for stamping onto Link messages. */
    override fun current(): String? = Telemetry.current()?.value

    /** Runs [block] under the trace a peer stamped on its message. */
    override fun <T> within(trace: String?, block: () -> T): T = Telemetry.within(TraceId.parse(trace), block)

    /**
     * The fixed pairs come first and the details follow them. The combined list is spread as
     * vararg pairs, and a null peer is passed through as is.
     */
    override fun attempt(attempt: String, step: String, peer: String?, details: Map<String, String>) = Telemetry.step(
        "link.attempt",
        *(listOf("step" to step, "attempt" to attempt, "peer" to peer) + details.toList()).toTypedArray(),
        event = "link_attempt",
    )

    override fun opened(session: String, peer: String, role: String) =
        Telemetry.step("link.opened", "session" to session, "peer" to peer, "role" to role, event = "link_session")

    override fun closed(session: String?, peer: String?, opened: Boolean) =
        Telemetry.step("link.closed", "session" to session, "peer" to peer, "opened" to opened, event = "link_session")

    /**
     * This is recorded under the trace the message carries, not the caller's scope. A missing or
     * malformed trace parses to null.
     */
    override fun sent(session: String?, type: String, trace: String) = Telemetry.within(TraceId.parse(trace)) {
        // The feature is the type's text before its first dot, so "file.open" gives "file". A type
        // with no dot is its own feature.
        Telemetry.step("link.sent", "type" to type, "feature" to type.substringBefore('.'), "session" to session,
            event = "link_message")
    }

    override fun received(session: String?, type: String, trace: String) =
        Telemetry.within(TraceId.parse(trace)) {
            Telemetry.step("link.received", "type" to type, "session" to session)
        }

    override fun failed(where: String, failure: Throwable?, session: String?) {
        // With a throwable this records a failure. Without one, a plain step still records where
        // it happened.
        if (failure != null) Telemetry.failure(failure, where, "session" to session)
        else Telemetry.step("link.failed", "where" to where, "session" to session)
    }
}
