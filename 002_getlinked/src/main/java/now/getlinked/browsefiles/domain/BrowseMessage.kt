package now.getlinked.browsefiles.domain

import kotlinx.serialization.Serializable

/**
 * Messages exchanged while browsing the phone's folders: asking whether browsing is available,
 * listing folders, fetching selections, and reporting progress, completion, refusal or cancellation.
 */
sealed interface BrowseMessage {

    /** Asks whether browsing is available. */
    data object Ask : BrowseMessage

    /** Whether browsing is available, with an optional [reason]. */
    @Serializable
    data class Available(val available: Boolean, val reason: String? = null) : BrowseMessage

    /** Requests the listing of one folder level at [path]. */
    @Serializable
    data class ListFolder(val id: Int, val path: String = "") : BrowseMessage

    /** The [entries] of the folder at [path], plus the optional [home] path. */
    @Serializable
    data class Listing(val id: Int, val path: String, val entries: List<BrowseEntry>, val home: String? = null) : BrowseMessage

    /** Requests the given [paths]. */
    @Serializable
    data class Get(val id: Int, val paths: List<String>) : BrowseMessage

    /** Transfer progress at [stage] ([STAGE_PACKING] or [STAGE_SENDING]). */
    @Serializable
    data class Progress(val id: Int, val stage: String, val done: Long, val total: Long) : BrowseMessage

    /** The transfer finished; [names] are the shared names. */
    @Serializable
    data class Done(val id: Int, val names: List<String>) : BrowseMessage

    /** The request was refused for [reason], optionally naming the [path]. */
    @Serializable
    data class Refused(val id: Int, val reason: String, val path: String? = null) : BrowseMessage

    /** Stops an in-flight transfer. */
    @Serializable
    data class Cancel(val id: Int) : BrowseMessage

    /**
     * Progress.stage is a plain String, so its type accepts any text; these two constants are the
     * only stage values named here, and both ends must spell them identically.
     */
    companion object {
        /**
         * These strings are the serialized stage text itself, so changing either value changes
         * what the other end receives and matches against.
         */
        const val STAGE_PACKING = "packing"
        const val STAGE_SENDING = "sending"
    }
}
