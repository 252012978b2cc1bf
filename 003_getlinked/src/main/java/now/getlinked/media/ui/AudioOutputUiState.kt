/*
 * Describes one audio output for display: its id, name, kind and whether it is active.
 */
package now.getlinked.media.ui

data class AudioOutputUiState(
    val id: String,
    val name: String,
    val kind: AudioOutputKind,
    val active: Boolean,
)
