/*
 * Serializable record of one recent call; name and label default to null, duration to zero.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

@Serializable
data class RecentCall(
    val id: Long,
    val number: String,
    val name: String? = null,
    val label: String? = null,
    val kind: RecentCallKind,
    val time: Long,
    val duration: Long = 0,
)
