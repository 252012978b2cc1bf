package now.getlinked.mac.app

import androidx.compose.ui.window.FrameWindowScope

/**
 * Bring this window to the front, above every other application.
 *
 * Re-activates the application, then orders this window above sibling windows and asks for
 * focus for its last focused component, so keys keep reaching the window's content.
 */
internal fun FrameWindowScope.bringToFront() {
    // The app is activated first so the window can rise above other applications.
    bringAppForward()
    window.toFront()
    (window.mostRecentFocusOwner ?: window).requestFocus()
}
