package now.getlinked.mac.app

/**
 * Decides which window the GUI opens first, telling a login launch apart from other launches
 * by how soon after boot it happened.
 */
class LaunchRules(
    private val loginItemEnabled: () -> Boolean,
    private val bootSeconds: () -> Long?,
    private val nowSeconds: () -> Long = { System.currentTimeMillis() / 1000 },
) {
    enum class FirstWindow { Linking, Home, None }

    /**
     * True only when a login item is registered and the launch falls inside
     * [LOGIN_WINDOW_SECONDS] of the boot time; an unknown boot time counts as not at login.
     */
    fun launchedAtLogin(): Boolean {
        // Short-circuits before boot time is read.
        if (!loginItemEnabled()) return false

        // Strictly under the window: booted at 1000, a launch at 1179 counts and one at 1180 does
        // not. A boot time after now gives a negative gap and still counts.
        return bootSeconds()?.let { nowSeconds() - it < LOGIN_WINDOW_SECONDS } ?: false
    }

    /** Linking when nothing is linked, Home for non-login launches, no window for login launches */
    fun firstWindow(nothingLinked: Boolean): FirstWindow = when {
        // Checked first, so the linking window opens even on a login launch.
        nothingLinked -> FirstWindow.Linking
        !launchedAtLogin() -> FirstWindow.Home

        else -> FirstWindow.None
    }

    companion object {
        /** How long after boot a launch still counts as a login launch */
        const val LOGIN_WINDOW_SECONDS = 180L

        /** The number after `sec = ` in the given boot-time output, or null */
        fun parseBootTime(output: String?): Long? =
            output?.let { Regex("sec = (\\d+)").find(it)?.groupValues?.get(1)?.toLongOrNull() }
    }
}
