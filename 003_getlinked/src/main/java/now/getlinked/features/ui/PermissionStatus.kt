package now.getlinked.features.ui

/** Required permission state; [ready] when allowed outright or each time. */
sealed interface PermissionStatus {
    data object Allowed : PermissionStatus
    data object EachTime : PermissionStatus
    data object InUse : PermissionStatus
    data class Fix(val action: FixAction) : PermissionStatus
    data object Ask : PermissionStatus
    data object Waiting : PermissionStatus

    /**
     * Only Allowed and EachTime count as ready; InUse, Fix, Ask and Waiting never do.
     */
    val ready: Boolean get() = this == Allowed || this == EachTime
}
