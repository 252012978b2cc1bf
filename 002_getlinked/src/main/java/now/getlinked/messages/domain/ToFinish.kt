/*
 * Plain serializable record; only id, conversation and title are required, the other fields have
 * defaults.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization lets input omit defaulted fields, which then take the values shown.
 */
@Serializable
data class ToFinish(
    val id: String,
    val conversation: String,
    val messages: List<String> = emptyList(),
    val title: String,
    val snippet: String = "",
    val address: String? = null,
    val requested: Long = 0L,
)
