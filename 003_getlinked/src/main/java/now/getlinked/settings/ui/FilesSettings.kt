/*
 * Immutable pair of independent boolean file-view options, compared by value.
 */
package now.getlinked.settings.ui

data class FilesSettings(val showInFinder: Boolean, val showHiddenFiles: Boolean)
