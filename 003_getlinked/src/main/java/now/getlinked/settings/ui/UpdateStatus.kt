package now.getlinked.settings.ui

/** Result of the update check. */
sealed interface UpdateStatus {
    /** The check finished with no newer version. Carries the check time. */
    data class UpToDate(val checkedAt: String) : UpdateStatus

    /** A newer version is available. Carries its version. */
    data class Available(val version: String) : UpdateStatus

    /** A check is running. */
    data object Checking : UpdateStatus
}
