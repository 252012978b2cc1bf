/*
 * Wraps java.awt.Desktop to bring the app forward and to register callbacks for foreground, reopen
 * and app-menu events. Each function returns quietly when Desktop is unsupported and registers
 * only what the platform reports as supported, so callers can call them unconditionally.
 * handleAppMenu's setters replace earlier handlers, while each call to the listener functions adds
 * another listener.
 */
package now.getlinked.mac.app

import java.awt.Desktop
import java.awt.desktop.QuitStrategy

fun bringAppForward() {
    if (!Desktop.isDesktopSupported()) return
    if (Desktop.getDesktop().isSupported(Desktop.Action.APP_REQUEST_FOREGROUND))
        // The true argument asks for all of the app's windows to come forward, not just one.
        Desktop.getDesktop().requestForeground(true)
}

fun onAppActivated(action: () -> Unit) {
    if (!Desktop.isDesktopSupported()) return
    if (Desktop.getDesktop().isSupported(Desktop.Action.APP_EVENT_FOREGROUND))
        Desktop.getDesktop().addAppEventListener(object : java.awt.desktop.AppForegroundListener, java.awt.desktop.SystemEventListener {
            override fun appRaisedToForeground(e: java.awt.desktop.AppForegroundEvent) { action() }
            // Moving to the background is ignored, so action runs only on raises, and on every
            // raise.
            override fun appMovedToBackground(e: java.awt.desktop.AppForegroundEvent) {}
        })
}

fun onAppReopened(action: () -> Unit) {
    if (!Desktop.isDesktopSupported()) return
    if (Desktop.getDesktop().isSupported(Desktop.Action.APP_EVENT_REOPENED))
        Desktop.getDesktop().addAppEventListener(java.awt.desktop.AppReopenedListener { action() })
}

fun handleAppMenu(
    about: () -> Unit,
    settings: () -> Unit,
    quit: () -> Unit,
) {
    if (!Desktop.isDesktopSupported()) return
    val d = Desktop.getDesktop()

    if (d.isSupported(Desktop.Action.APP_ABOUT))
        d.setAboutHandler { about() }

    if (d.isSupported(Desktop.Action.APP_PREFERENCES))
        d.setPreferencesHandler { settings() }

    if (d.isSupported(Desktop.Action.APP_QUIT_HANDLER))
        d.setQuitHandler { _, response ->
            // the system quit is cancelled; quitting is left to the callback
            response.cancelQuit()
            quit()
        }

    if (d.isSupported(Desktop.Action.APP_QUIT_STRATEGY))
        // NORMAL_EXIT makes a system quit take the normal exit path instead of closing all windows
        // first.
        d.setQuitStrategy(QuitStrategy.NORMAL_EXIT)
}
