package now.getlinked.media.domain

/**
 * One playback output: its [id], display [name], [kind] and connection [state].
 */
data class MediaOutput(
    val id: String,
    val name: String,
    val kind: MediaOutputKind,
    val state: MediaOutputState,
)
