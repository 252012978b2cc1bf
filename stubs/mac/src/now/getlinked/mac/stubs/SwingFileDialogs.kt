// Stand-in for the Mac's file prompts (osascript dialogs) off macOS: Swing's file chooser and option panes ask the
// person at this screen (under Xvfb too) which files to upload or which folder to use, a new folder's name, whether
// to delete, and show a problem; each call waits for their answer.
package now.getlinked.mac.stubs

import java.awt.EventQueue
import java.util.concurrent.FutureTask
import javax.swing.JFileChooser
import javax.swing.JOptionPane
import kotlinx.coroutines.runBlocking
import now.getlinked.mac.files.ports.FileDialogs
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.mac_delete
import now.getlinked.ui.resources.mac_delete_body
import now.getlinked.ui.resources.mac_delete_many
import now.getlinked.ui.resources.mac_delete_one
import now.getlinked.ui.resources.mac_download_prompt
import now.getlinked.ui.resources.mac_new_folder_default
import now.getlinked.ui.resources.mac_new_folder_prompt
import now.getlinked.ui.resources.mac_ok
import now.getlinked.ui.resources.mac_upload_prompt
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

class SwingFileDialogs : FileDialogs {

    override fun chooseUploads(): List<String> = onScreen {
        val chooser = JFileChooser().apply { dialogTitle = text(Res.string.mac_upload_prompt); isMultiSelectionEnabled = true }
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) chooser.selectedFiles.map { it.path } else emptyList()
    }

    override fun chooseFolder(): String? = onScreen {
        val chooser = JFileChooser().apply { dialogTitle = text(Res.string.mac_download_prompt); fileSelectionMode = JFileChooser.DIRECTORIES_ONLY }
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) chooser.selectedFile?.path else null
    }

    override fun askFolderName(): String? = onScreen {
        // Return takes the typed name; Cancel, closing and a blank name come back as null.
        (JOptionPane.showInputDialog(null, text(Res.string.mac_new_folder_prompt), null, JOptionPane.QUESTION_MESSAGE, null, null,
            text(Res.string.mac_new_folder_default)) as String?)?.takeIf(String::isNotEmpty)
    }

    override fun confirmDelete(names: List<String>): Boolean = onScreen {
        val title = names.singleOrNull()?.let { text(Res.string.mac_delete_one, it) } ?: text(Res.string.mac_delete_many, names.size)
        // Cancel comes first and is the default, so Return never deletes. The title stands in the pane too, as in the
        // Mac's alert, for a screen without window titles.
        val options = arrayOf(text(Res.string.action_cancel), text(Res.string.mac_delete))
        JOptionPane.showOptionDialog(null, arrayOf(title, text(Res.string.mac_delete_body)), title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE, null, options, options[0]) == 1
    }

    override fun showProblem(message: String) = onScreen {
        val ok = text(Res.string.mac_ok)
        JOptionPane.showOptionDialog(null, message, null, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, arrayOf(ok), ok)
        Unit
    }

    /** Swing's dialogs run on its event thread; the caller waits there for the answer. */
    private fun <T> onScreen(dialog: () -> T): T =
        if (EventQueue.isDispatchThread()) dialog() else FutureTask { dialog() }.also(EventQueue::invokeLater).get()

    private fun text(resource: StringResource, vararg args: Any): String = runBlocking { getString(resource, *args) }
}
