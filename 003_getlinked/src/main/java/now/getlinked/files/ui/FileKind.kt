/*
 * Lists the five categories that a FileEntry's kind can take.
 */
package now.getlinked.files.ui

enum class FileKind { Folder, Image, Video, Document, Other }
