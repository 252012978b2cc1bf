/*
 * Serializable snapshot of one terminal session: its id, title, grid size, start time and
 * attachment flag.
 */
package now.getlinked.terminal.domain

import kotlinx.serialization.Serializable

/**
 * Decoding tolerates a missing from or on, because both default to null.
 */
@Serializable
data class TerminalSummary(
    val id: Int,
    val title: String,
    val cols: Int,
    val rows: Int,
    val startedAt: Long,
    val attached: Boolean,
    val from: String? = null,
    val on: String? = null,
)
