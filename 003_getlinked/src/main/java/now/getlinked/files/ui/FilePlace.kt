package now.getlinked.files.ui

/**
 * One place the file browser can show, with its icon and the group it belongs to.
 */
data class FilePlace(
    val id: String,
    val title: String,
    val icon: PlaceIcon,
    val group: PlaceGroup,
)
