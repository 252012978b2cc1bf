/*
 * Immutable value holding a mac string, integer level and mute flag, compared by value.
 */
package now.getlinked.sound.ui

data class VolumeKeysPanelUiState(
    val mac: String,
    val level: Int,
    val muted: Boolean,
)
