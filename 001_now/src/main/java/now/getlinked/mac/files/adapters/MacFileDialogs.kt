package now.getlinked.mac.files.adapters

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import now.getlinked.mac.files.ports.FileDialogs
import now.getlinked.mac.platform.adapters.CommandRunner
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.mac_delete
import now.getlinked.ui.resources.mac_delete_body
import now.getlinked.ui.resources.mac_delete_many
import now.getlinked.ui.resources.mac_delete_one
import now.getlinked.ui.resources.mac_download_prompt
import now.getlinked.ui.resources.mac_new_folder_create
import now.getlinked.ui.resources.mac_new_folder_default
import now.getlinked.ui.resources.mac_new_folder_prompt
import now.getlinked.ui.resources.mac_ok
import now.getlinked.ui.resources.mac_upload_prompt
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/**
 * Native prompts for the file actions: AWT `FileDialog` pickers, and `osascript -e` dialogs
 * for confirming deletes, naming folders and reporting problems. Text entering a script is
 * quoted for AppleScript first.
 */
internal class MacFileDialogs(private val commands: CommandRunner) : FileDialogs {

    override fun chooseUploads(): List<String> {
        val dialog = FileDialog(null as? Frame, text(Res.string.mac_upload_prompt), FileDialog.LOAD)
        dialog.isMultipleMode = true
        dialog.isVisible = true // blocks until the dialog is answered
        // A cancelled picker has no files, so this yields an empty list.
        return dialog.files.map { it.path }
    }

    /** Switches the AWT dialog to picking folders for the duration of the call. */
    override fun chooseFolder(): String? {
        // The property is cleared in finally, so later pickers such as chooseUploads pick files
        // again even if this dialog throws.
        System.setProperty("apple.awt.fileDialogForDirectories", "true")
        return try {
            val dialog = FileDialog(null as? Frame, text(Res.string.mac_download_prompt), FileDialog.LOAD)
            dialog.isVisible = true
            // A missing directory or file means nothing was chosen.
            val directory = dialog.directory ?: return null
            val file = dialog.file ?: return null
            File(directory, file).path
        } finally {
            System.clearProperty("apple.awt.fileDialogForDirectories")
        }
    }

    override fun askFolderName(): String? {
        // Button 2 (Create) is the default, and button 1 acts as cancel.
        val script = "text returned of (display dialog ${quoted(text(Res.string.mac_new_folder_prompt))}" +
            " default answer ${quoted(text(Res.string.mac_new_folder_default))}" +
            " buttons {${quoted(text(Res.string.action_cancel))}, ${quoted(text(Res.string.mac_new_folder_create))}}" +
            " default button 2 cancel button 1)"

        // A null result and a blank answer both come back as null.
        return commands.run(OSASCRIPT, listOf("-e", script), ANSWER_TIMEOUT)
            ?.trimEnd('\n')
            ?.takeIf(String::isNotEmpty)
    }

    override fun confirmDelete(names: List<String>): Boolean {
        // For a single name the title shows it, otherwise the count, so an empty list gets the
        // count form with 0.
        val title = runBlocking {
            names.singleOrNull()?.let { getString(Res.string.mac_delete_one, it) }
                ?: getString(Res.string.mac_delete_many, names.size)
        }

        val delete = text(Res.string.mac_delete)
        // Cancel is both the default and the cancel button, so pressing Return never deletes.
        val script = "button returned of (display alert ${quoted(title)}" +
            " message ${quoted(text(Res.string.mac_delete_body))}" +
            " as warning buttons {${quoted(text(Res.string.action_cancel))}, ${quoted(delete)}}" +
            " default button 1 cancel button 1)"

        // Only an exact match of the localized Delete label counts as consent; anything else,
        // including null, means no.
        return commands.run(OSASCRIPT, listOf("-e", script), ANSWER_TIMEOUT)?.trimEnd('\n') == delete
    }

    override fun showProblem(message: String) {
        val script = "display alert ${quoted(message)}" +
            " buttons {${quoted(text(Res.string.mac_ok))}}"
        commands.run(OSASCRIPT, listOf("-e", script), ANSWER_TIMEOUT)
    }

    /** Resolves a string resource synchronously so the port stays non-suspending. */
    private fun text(resource: StringResource): String = runBlocking { getString(resource) }

    private companion object {
        const val OSASCRIPT = "osascript"

        /** System property that makes the AWT file dialog pick folders. */
        const val FOLDERS_ONLY = "apple.awt.fileDialogForDirectories"

        /** Time for a person to answer a dialog. */
        private val ANSWER_TIMEOUT = 10.minutes

        /** AppleScript string literal. */
        fun quoted(text: String): String =
            "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    }
}
