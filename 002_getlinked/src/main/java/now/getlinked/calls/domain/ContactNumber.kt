/*
 * Serializable phone number with an optional label that defaults to null.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

@Serializable
data class ContactNumber(
    val number: String,
    val label: String? = null,
)
