package now.getlinked.display.ui

import now.getlinked.link.domain.ConnectionLabel

/**
 * Everything the streaming screen needs, as a single value.
 *
 * @property macName    The connected Mac's name, or null while not in a session.
 * @property connection The reported connection class, or null while not in a session.
 * @property framesPerSecond The measured video frame rate, or null when not known.
 * @property latencyMs The measured frame latency in whole milliseconds, or null when not known.
 */
data class StreamingUiState(
    val macName: String?,
    val connection: ConnectionLabel?,
    val framesPerSecond: Int? = null,
    val latencyMs: Int? = null,
)
