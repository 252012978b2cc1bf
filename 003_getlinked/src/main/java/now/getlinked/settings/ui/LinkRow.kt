package now.getlinked.settings.ui

/**
 * One band of the connection panel: the transport [state] and the names listed under it
 * in [onLink].
 */
data class LinkRow(
    val state: TransportState,
    val onLink: List<String> = emptyList(),
)
