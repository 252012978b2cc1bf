package now.getlinked.devicesharing.ui

/**
 * The UI state of the sharing list.
 *
 * @param ownerName
 *   The account owner's name, for the intro.
 * @param people
 *   Every accepted grant and every pending invite, as rows for display.
 * @param confirming
 *   The id of the row riding the revoke confirm, if any.
 */
public data class SharingUiState(
    val ownerName: String,
    val people: List<SharingRow>,
    val confirming: String? = null,
)
