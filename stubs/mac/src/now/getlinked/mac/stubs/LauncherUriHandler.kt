// Stand-in for the system browser that Compose's LocalUriHandler opens (xdg-open off the Mac): a link a
// window opens goes through the app's own Launcher, as `open` would take it on the Mac.
package now.getlinked.mac.stubs

import androidx.compose.ui.platform.UriHandler
import now.getlinked.mac.platform.ports.Launcher

class LauncherUriHandler(private val launcher: Launcher) : UriHandler {
    override fun openUri(uri: String) = launcher.open(uri)
}
