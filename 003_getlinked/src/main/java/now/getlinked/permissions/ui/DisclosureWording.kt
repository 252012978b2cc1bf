package now.getlinked.permissions.ui

/**
 * The words the sheet prints: a headline and a detail.
 */
data class DisclosureWording(
    val headline: String,
    val detail: String,
)
