package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

/** One selectable audio route: its id, kind and display name. */
@Serializable
data class AudioRoute(val id: String, val kind: AudioRouteKind, val name: String)
