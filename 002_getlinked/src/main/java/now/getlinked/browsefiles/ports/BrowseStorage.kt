package now.getlinked.browsefiles.ports

import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.share.ports.Outgoing

/**
 * The platform side of browsing: listing and reading.
 */
interface BrowseStorage {

    /** The root's name. */
    val homeName: String

    /** One level of [path]. */
    fun list(path: BrowsePath, max: Int): Outcome<List<BrowseEntry>>

    /**
     * Read what was selected into share files, reporting [progress] and
     * stopping once [cancelled] says so.
     */
    fun pack(
        paths: List<BrowsePath>,
        maxPart: Long,
        progress: (done: Long, bytes: Long) -> Unit,
        cancelled: () -> Boolean,
    ): Outcome<List<Outgoing.File>>

    /**
     * Result of a storage call. Only Done carries a value, so every other case is told apart by
     * its type alone.
     */
    sealed interface Outcome<out T> {
        // The one successful case; the value may be an empty list.
        data class Done<T>(val value: T) : Outcome<T>

        /** The path is not below the root. */
        data object Outside : Outcome<Nothing>

        /** The path does not exist. */
        data object Missing : Outcome<Nothing>

        /** The storage cannot be read. */
        data object NoAccess : Outcome<Nothing>

        data object TooBig : Outcome<Nothing>

        // pack stopped because cancelled returned true.
        data object Cancelled : Outcome<Nothing>

        data object Failed : Outcome<Nothing>
    }
}
