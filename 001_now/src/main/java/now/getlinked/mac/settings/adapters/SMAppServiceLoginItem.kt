package now.getlinked.mac.settings.adapters

import com.sun.jna.Pointer

import java.io.File

import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.mac.settings.ports.LoginItem

/**
 * Start-when-you-log-in through SMAppService: the agent ships as a LaunchAgent plist inside
 * the bundle and macOS registers and launches it itself.
 *
 * Unbundled runs can't use it: [create] returns a no-op there. An old plist left in
 * ~/Library/LaunchAgents is moved to the new registration via [moveOldItems].
 *
 * Each public call wraps itself in its own autorelease pool (push/pop).
 */
class SMAppServiceLoginItem private constructor() : LoginItem {

    /** The agent bundled inside the app bundle. */
    private val agent: Pointer get() = checkNotNull(
        ObjC.msg(serviceClass(), "agentServiceWithPlistName:", ObjC.string(AGENT_PLIST))
    )

    /** The main app itself. */
    private val mainApp: Pointer get() = checkNotNull(ObjC.msg(serviceClass(), "mainAppService"))

    /**
     * The framework is loaded first so that the SMAppService class can be looked up.
     */
    private fun serviceClass(): Pointer {
        ObjC.framework("ServiceManagement")
        return ObjC.cls("SMAppService")
    }

    override var enabled: Boolean
        get() = ObjC.push().let { pool ->
            try {
                // Reads as on when either registration is enabled, so a main-app registration
                // alone still shows as on.
                agent.isEnabled() || mainApp.isEnabled()
            } finally {
                ObjC.pop(pool)
            }
        }
        set(value) {
            ObjC.push().let { pool ->
                try {
                    if (value) {
                        // Register the agent and retire the main-app registration it replaces;
                        // if the agent can't register, keep the main-app registration working
                        // rather than ending up with nothing.
                        if (agent.register()) mainApp.unregister() else mainApp.register()
                    } else {
                        // Both are unregistered so that no leftover registration keeps starting
                        // the app at login.
                        agent.unregister()
                        mainApp.unregister()
                    }
                } finally {
                    ObjC.pop(pool)
                }
            }
        }

    /** Carries old start-at-login setups over to the agent: a plist in LaunchAgents, or a main-app registration. */
    fun moveOldItems() {
        // A deleted plist means start-at-login was on before, so it is switched back on through
        // the agent below.
        val removedPlist = removeOldPlist(File(System.getProperty("user.home"), "Library/LaunchAgents"))
        // A main-app registration with no agent: carry it to the agent rather than dropping it.
        val onlyMainApp = ObjC.push().let { pool ->
            try {
                mainApp.isEnabled() && !agent.isEnabled()
            } finally {
                ObjC.pop(pool)
            }
        }
        // The setter opens its own pool; this runs after the pool above has been popped.
        if (removedPlist || onlyMainApp) enabled = true
    }

    /**
     * Only status 1 counts as enabled; every other status reads as off.
     */
    private fun Pointer.isEnabled() = ObjC.msgLong(this, "status") == STATUS_ENABLED

    /**
     * An already enabled service skips the call. The error out-parameter is null, so the Boolean
     * result is the only sign of failure.
     */
    private fun Pointer.register(): Boolean =
        isEnabled() || ObjC.msgBool(this, "registerAndReturnError:", null)

    private fun Pointer.unregister() {
        // The result of the unregister call is ignored.
        if (!isEnabled()) return
        ObjC.msgBool(this, "unregisterAndReturnError:", null)
    }

    /** Start-at-login can't be toggled from a bundle that isn't one. */
    private object Unbundled : LoginItem {
        override var enabled: Boolean
            get() = false
            set(_) {}
    }

    companion object {
        /** The agent's plist inside the app bundle. */
        const val AGENT_PLIST = "now.getlinked.agent.plist"
        private const val STATUS_ENABLED = 1L

        /** Removes the old plist from [launchAgents]; returns whether it was deleted. */
        fun removeOldPlist(launchAgents: File): Boolean = File(launchAgents, "now.getlinked.plist")
            .takeIf { it.isFile }
            ?.runCatching { delete() }
            ?.getOrDefault(false)
            ?: false

        /**
         * An unbundled run gets an item that always reads false and ignores writes.
         */
        fun create(): LoginItem =
            if (ObjC.isBundled()) SMAppServiceLoginItem() else Unbundled
    }
}
