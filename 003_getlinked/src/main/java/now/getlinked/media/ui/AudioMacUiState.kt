/*
 * Holds the Mac's audio state: its name, its outputs and an optional volume.
 */
package now.getlinked.media.ui

data class AudioMacUiState(
    val name: String,
    val outputs: List<AudioOutputUiState> = emptyList(),
    val volume: Float? = null,
)
