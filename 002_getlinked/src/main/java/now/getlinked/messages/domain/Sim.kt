package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/** A SIM slot on the device. */
@Serializable
data class Sim(
    val id: Int,
    val label: String,
    val carrier: String? = null,
)
