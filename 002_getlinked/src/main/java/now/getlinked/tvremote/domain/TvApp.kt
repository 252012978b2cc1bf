package now.getlinked.tvremote.domain

import kotlinx.serialization.Serializable

/** An app installed on the TV. */
@Serializable
data class TvApp(
    val id: String,
    val name: String,
    val icon: String? = null,
)
