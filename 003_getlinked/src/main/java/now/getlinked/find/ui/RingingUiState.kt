package now.getlinked.find.ui

/** UI state of the screen shown while a Mac is ringing. */
public data class RingingUiState(
    val macName: String,
    val phone: Boolean = true,
    val torch: Boolean = true,
    val clock: String? = null,
)
