/*
 * Serializable notification action; input marks actions taking text, with an optional placeholder
 * hint.
 */
package now.getlinked.notifications.domain

import kotlinx.serialization.Serializable

@Serializable
data class NotificationAction(
    val index: Int,
    val title: String,
    val input: Boolean = false,
    val placeholder: String? = null,
)
