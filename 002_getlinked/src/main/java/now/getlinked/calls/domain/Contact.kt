/*
 * Serializable contact with an id, a name and its numbers; favorite defaults to false and photo to
 * null.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val id: Long,
    val name: String,
    val numbers: List<ContactNumber>,
    val favorite: Boolean = false,
    val photo: String? = null,
)
