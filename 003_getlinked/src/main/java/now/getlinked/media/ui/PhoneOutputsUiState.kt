/*
 * Outputs list plus two flags; every field defaults to empty or false.
 */
package now.getlinked.media.ui

data class PhoneOutputsUiState(
    val outputs: List<PhoneOutputUiState> = emptyList(),
    val choosing: Boolean = false,
    val needsBluetooth: Boolean = false,
)
