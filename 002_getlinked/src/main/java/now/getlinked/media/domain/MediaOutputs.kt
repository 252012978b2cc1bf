package now.getlinked.media.domain

/**
 * The set of audio outputs and which (if any) is active.
 */
data class MediaOutputs(
    val outputs: List<MediaOutput> = emptyList(),
    val direct: Boolean = false
) {
    /**
     * If several outputs are Active, the first in list order wins.
     */
    val active: MediaOutput? get() = outputs.firstOrNull { it.state == MediaOutputState.Active }
}
