// Stand-in for the macOS login item (SMAppService) off the Mac: the desktop's autostart entry
// (XDG autostart, a .desktop file in [folder]) that starts [command] when the user logs in.
package now.getlinked.mac.stubs

import java.io.File
import now.getlinked.mac.settings.ports.LoginItem

class AutostartLoginItem(private val folder: File, private val command: String) : LoginItem {
    private val entry = File(folder, "now.getlinked.desktop")

    override var enabled: Boolean
        get() = entry.isFile
        set(on) {
            if (!on) {
                entry.delete()
                return
            }
            folder.mkdirs()
            entry.writeText("[Desktop Entry]\nType=Application\nName=Link\nExec=$command\nX-GNOME-Autostart-enabled=true\n")
        }
}
