package now.getlinked.mac.settings.adapters

import java.io.File
import java.util.prefs.Preferences

import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.mac.platform.AppProfile
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.settings.ports.AppReset

/**
 * Everything the app wrote down, gone. The four Keychain items, the preferences domain,
 * and the data folder. Each step is independent: a failure is logged and the rest still runs.
 */
class MacAppReset(
    private val secrets: SecureStore,
    private val preferences: Preferences = Preferences.userRoot().node(PREFERENCES),
    private val folder: File = DataFolder.applicationSupport(),
    /** The running bundle, or null when the app runs unpackaged. */
    private val bundle: File? = packagedBundle(),
    private val pid: Long = ProcessHandle.current().pid(),
    private val log: (String) -> Unit = {},
) : AppReset {

    override fun wipe() {
        for (account in ACCOUNTS) {
            // A failed delete is logged and the loop moves on, so one stuck item never blocks the
            // others.
            runCatching { secrets.delete(account) }
                .onFailure { log("Reset: Keychain item $account stayed: ${it.message}") }
        }
        runCatching {
            // All three share one runCatching: if clear throws, removeNode and flush are skipped.
            // flush writes the removal out to the backing store.
            preferences.clear()
            preferences.removeNode()
            preferences.flush()
        }.onFailure { log("Reset: settings stayed: ${it.message}") }
        // A missing folder counts as done and logs nothing. deleteRecursively can remove part of
        // the tree and still return false.
        if (folder.exists() && !folder.deleteRecursively()) log("Reset: ${folder.path} stayed")
        log("Reset Link: linked devices, keys, the account and settings deleted")
    }

    override fun relaunch(): Boolean {
        // An unpackaged run has no bundle to reopen, so nothing is started and false is returned.
        val app = bundle ?: return false
        // One shell line: wait for this pid to actually stop existing (kill -0 exits
        // nonzero once it does), then start the bundle again. The bundle path rides in
        // $1 rather than being pasted into the line, so a path with odd characters can't
        // break the command.
        val line = "while kill -0 $pid 2>/dev/null; do sleep 0.2; done; exec /usr/bin/open \"\$1\""
        return runCatching {
            // The trailing "sh" becomes $0 and app.path becomes $1. The child shell outlives this
            // process, and its loop only ends once this pid has exited.
            ProcessBuilder("/bin/sh", "-c", line, "sh", app.path)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
        }.onFailure { log("Reset: couldn't open Link again: ${it.message}") }.isSuccess
    }

    companion object {
        val PREFERENCES = AppProfile.named("now/getlinked")
        // This Mac's keys, the linked devices, the Link account and the peers' signal counters.
        val ACCOUNTS = listOf("identity.x25519", "peers", "cloud-account", "peers.signals")

        /**
         * The .app bundle the running packaged build lives in, or null when there is none.
         */
        fun packagedBundle(): File? {
            // jpackage.app-path names the launcher, as in X.app/Contents/MacOS/X, and three
            // parents up is X.app. Any other layout fails the .app check and gives null.
            return System.getProperty("jpackage.app-path")
                ?.let { File(it).parentFile?.parentFile?.parentFile }
                ?.takeIf { it.name.endsWith(".app") }
        }

    }
}
