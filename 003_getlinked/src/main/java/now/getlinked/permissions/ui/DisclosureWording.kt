package now.getlinked.permissions.ui

/**
 * The words the sheet prints: a title and a body.
 */
data class DisclosureWording(
    val title: String,
    val body: String,
)
