/*
 * Serializable action on a call by id, with optional flag and route.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

@Serializable
data class CallCommand(
    val id: String,
    val action: CallAction,
    val on: Boolean? = null,
    val route: String? = null,
)
