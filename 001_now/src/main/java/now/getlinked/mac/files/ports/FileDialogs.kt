package now.getlinked.mac.files.ports

/**
 * Native macOS sheets the file manager asks for: picking what to upload, choosing a folder,
 * naming a new folder, and confirming a removal.
 *
 * Each call runs the sheet and returns what the user chose, or nothing when they cancelled.
 */
public interface FileDialogs {

    /** The local files the user chose to upload; empty when they cancelled. */
    public fun chooseUploads(): List<String>

    /** The local folder the user chose, or nothing when they cancelled. */
    public fun chooseFolder(): String?

    /** A name for a new folder, or nothing when they cancelled. */
    public fun askFolderName(): String?

    /** Whether the user confirmed removing [names]. */
    public fun confirmDelete(names: List<String>): Boolean

    /** Tells the user about a problem described by [message]. */
    public fun showProblem(message: String)
}
