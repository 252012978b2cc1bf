/*
 * Describes one offered file by name, MIME type and size, which AskingShare sums into totalBytes.
 */
package now.getlinked.share.domain

data class AskedFile(
    val name: String,
    val mime: String,
    val size: Long,
)
