package now.getlinked.features.ui

import now.getlinked.access.domain.GuidePermission

/** One permission a feature card needs, with the device it comes from and the row it resolves to. */
data class FeatureNeedRow(
    val place: PermissionPlace,
    val row: PermissionRow,
    val permission: GuidePermission?,
    /** Counts as ready even without the grant. */
    val optional: Boolean = false,
) {
    /**
     * Optional needs count as ready whatever the row status says.
     */
    val ready: Boolean get() = row.status.ready || optional
}
