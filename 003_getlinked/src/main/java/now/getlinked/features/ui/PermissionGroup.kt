package now.getlinked.features.ui

/** A place and its permission rows. */
data class PermissionGroup(
    val place: PermissionPlace,
    val rows: List<PermissionRow>
)
