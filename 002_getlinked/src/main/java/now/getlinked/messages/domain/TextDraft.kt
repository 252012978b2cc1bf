/*
 * Serializable draft record; TextDesk sorts and expires drafts by its updated value.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

@Serializable
data class TextDraft(
    val id: String,
    val title: String,
    val text: String,
    val updated: Long,
)
