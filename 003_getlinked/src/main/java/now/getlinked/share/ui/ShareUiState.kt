/*
 * Immutable share screen state; the defaults give an empty Choosing state with relayOff false.
 */
package now.getlinked.share.ui

data class ShareUiState(
	val targets: List<ShareTarget> = emptyList(),
	val summary: String = "",
	val phase: SharePhase = SharePhase.Choosing,
	val relayOff: Boolean = false,
)
