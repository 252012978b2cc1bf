package now.getlinked.devicesharing.ui

/**
 * A single row of the sharing list.
 *
 * @param id
 *   The user id (or invite id) the row configures.
 * @param name
 *   The display name, or the invite's own name.
 * @param line
 *   The human one-liner describing the share.
 * @param invited
 *   True when the row is a still-pending invite rather than an accepted share.
 */
public data class SharingRow(
    val id: String,
    val name: String,
    val line: String,
    val invited: Boolean,
)
