package now.getlinked.example

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import now.getlinked.link.ui.ConnectHelpPagePreview

/** Opens the phone app's "How Link connects" page in a window, through the page's own preview. */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Linked — phone screen", state = rememberWindowState(width = 460.dp, height = 900.dp)) {
        ConnectHelpPagePreview()
    }
}
