package now.getlinked.files.domain

import kotlinx.serialization.Serializable

/**
 * Messages of the file-manager channel. Requests carry an [id], and replies carry the id
 * of the request they answer.
 */
sealed interface FileMessage {

    /** Lists the folder at [path]; answered with [Listing] pages. */
    @Serializable
    data class ListFolder(override val id: Int, val path: String) : Request

    /** Stats one path. */
    @Serializable
    data class Stat(override val id: Int, val path: String) : Request

    /** Reads [length] bytes of [path] starting at [offset]. */
    @Serializable
    data class Read(override val id: Int, val path: String, val offset: Long, val length: Int) : Request

    /** Writes [size] bytes to [path] starting at [offset]. */
    @Serializable
    data class Write(override val id: Int, val path: String, val offset: Long, val size: Int) : Request

    /** Creates folder [path]. */
    @Serializable
    data class MakeFolder(override val id: Int, val path: String) : Request

    /** Deletes the file or folder at [path]. */
    @Serializable
    data class Delete(override val id: Int, val path: String) : Request

    /** Moves [from] to [to]. */
    @Serializable
    data class Move(override val id: Int, val from: String, val to: String) : Request

    /** Requests a thumbnail of [path] at [size]. */
    @Serializable
    data class Thumbnail(override val id: Int, val path: String, val size: Int) : Request

    /** One page of a folder listing; [more] tells whether further pages follow. */
    @Serializable
    data class Listing(val id: Int, val entries: List<FileMessages.Entry>, val more: Boolean = false) : FileMessage

    /** Answers request [id] with a single entry. */
    @Serializable
    data class EntryAnswer(val id: Int, val entry: FileMessages.Entry) : FileMessage

    /** Acknowledges request [id]. */
    @Serializable
    data class Done(val id: Int) : FileMessage

    /** Fails request [id] with [reason]. */
    @Serializable
    data class Error(val id: Int, val reason: String) : FileMessage

    /** Folders whose contents changed. */
    @Serializable
    data class Changed(val folders: List<String>) : FileMessage

    /** A request, identified by its [id]. */
    sealed interface Request : FileMessage {
        /**
         * Replies do not implement Request but repeat this id as a plain field, so a Listing,
         * EntryAnswer, Done or Error is paired with its request only by comparing ids. Two
         * requests in flight with the same id cannot be told apart by their replies. One
         * ListFolder id may get several Listing pages, the last with more false. Changed carries
         * no id and answers no request.
         */
        val id: Int
    }
}
