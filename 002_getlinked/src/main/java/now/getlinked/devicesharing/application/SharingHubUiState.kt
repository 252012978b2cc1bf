package now.getlinked.devicesharing.application

/** View-state for the sharing hub. */
data class SharingHubUiState(
    val youShare: List<SharedOut> = emptyList(),
    val sharedWithYou: List<SharedIn> = emptyList(),
    val askBeforeSaving: Boolean = false,
)
