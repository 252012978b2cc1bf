package now.getlinked.link.domain

/**
 * The **profile** one side of a link describes itself with — who it is and what it can do, nothing
 * behavioural.
 */
data class LinkProfile(
    val name: String,
    val kind: String? = null,
    val android: Int? = null,
    val features: List<String>? = null,
    val model: String? = null,
    val device: String? = null,
    val peerFeatures: List<String>? = null,
    val install: String? = null,
    val form: String? = null,
)
