package now.getlinked.store.application

/**
 * One optional subsystem's two switches. [off] tears the capability
 * down and returns the token that [restore] rebuilds it from, or
 * null when there is nothing to restore.
 */
class ProSwitch(
    val off: () -> String?,
    val restore: (String?) -> Unit = {}
) {
    companion object {
        const val ON: String = "on"
    }
}
