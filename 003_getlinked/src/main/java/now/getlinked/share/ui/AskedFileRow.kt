/*
 * One named file in a receive-ask, with its size already formatted as text.
 */
package now.getlinked.share.ui

data class AskedFileRow(val name: String, val kind: FileKind, val size: String)
