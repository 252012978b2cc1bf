/*
 * Sets the Dock badge and the Dock menu through java.awt.Taskbar, and returns early when the
 * taskbar or the needed feature is unsupported.
 */
package now.getlinked.mac.platform.adapters

import java.awt.MenuItem
import java.awt.PopupMenu
import java.awt.Taskbar
import now.getlinked.mac.platform.ports.Dock
import now.getlinked.mac.platform.ports.DockMenuItem

/** The Dock on macOS; a no-op where it is unsupported. */
class AppKitDock : Dock {
    override fun badge(count: Int) {
        if (!Taskbar.isTaskbarSupported() || !Taskbar.getTaskbar().isSupported(Taskbar.Feature.ICON_BADGE_NUMBER)) return
        // A count of zero or less passes null, which removes the badge; a count of 3 shows "3".
        Taskbar.getTaskbar().setIconBadge(count.takeIf { it > 0 }?.toString())
    }

    override fun menu(items: List<DockMenuItem>) {
        if (!Taskbar.isTaskbarSupported() || !Taskbar.getTaskbar().isSupported(Taskbar.Feature.MENU)) return
        val popup = PopupMenu()
        for (item in items) {
            // An item with a null title becomes a separator, and each titled item runs its action
            // when chosen.
            item.title?.let { popup.add(MenuItem(it).apply { addActionListener { item.action() } }) } ?: popup.addSeparator()
        }
        Taskbar.getTaskbar().menu = popup
    }
}
