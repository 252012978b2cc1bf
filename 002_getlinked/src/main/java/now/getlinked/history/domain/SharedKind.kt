/*
 * Lists the content types a SharedItem entry can record in its kind field.
 */
package now.getlinked.history.domain

enum class SharedKind { File, Clip, ClipImage, Text }
