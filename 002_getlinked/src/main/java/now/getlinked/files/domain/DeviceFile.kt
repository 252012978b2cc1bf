/*
 * Describes one folder-listing entry, where links count as folders and dot-prefixed names count as
 * hidden.
 */
package now.getlinked.files.domain

/** One entry of a folder listing. */
data class DeviceFile(
    val name: String,
    val path: String,
    val kind: Kind,
    val size: Long,
    val modified: Long?,
) {
    enum class Kind { FILE, FOLDER, LINK }

    val isFolder get() = kind != Kind.FILE
    val isHidden get() = name.startsWith(".")
}
