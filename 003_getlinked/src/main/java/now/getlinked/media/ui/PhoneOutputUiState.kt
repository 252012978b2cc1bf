/*
 * Immutable snapshot of one audio output; paired defaults to false.
 */
package now.getlinked.media.ui

data class PhoneOutputUiState(
    val id: String,
    val name: String,
    val kind: AudioOutputKind,
    val active: Boolean,
    val paired: Boolean = false,
)
