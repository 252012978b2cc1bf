package now.getlinked.mac.app

import androidx.compose.ui.window.FrameWindowScope

/**
 * Bring this window to the front, above every other application.
 *
 * Re-activates the application, then orders this window above sibling windows and asks for
 * focus.
 */
internal fun FrameWindowScope.bringToFront() {
    // The app is activated first so the window can rise above other applications.
    bringAppForward()
    window.toFront()
    window.requestFocus()
}
