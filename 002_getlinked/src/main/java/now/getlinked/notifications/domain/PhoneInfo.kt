/*
 * Holds a phone's name and connection flag; id is optional and defaults to null.
 */
package now.getlinked.notifications.domain

data class PhoneInfo(
    val name: String,
    val connected: Boolean,
    val id: String? = null,
)
