/*
 * Immutable state for the new-text form; every field defaults, so NewTextUiState() starts empty.
 */
package now.getlinked.messages.ui

data class NewTextUiState(
    val search: String = "",
    val recipients: List<TextRecipient> = emptyList(),
    val typed: TextRecipient? = null,
    val phones: List<NewTextPhone> = emptyList(),
    val phone: String? = null,
)
