package now.getlinked.history.domain

import kotlinx.serialization.Serializable

/** One entry in the shared-items log — a file, clip, or text the user sent or received. */
@Serializable
data class SharedItem(
    val kind: SharedKind,
    val direction: SharedDirection,
    /** What was shared, e.g. a file or clip name. */
    val title: String,
    val peer: String,
    val atMs: Long,
    val bytes: Long? = null,
    /** Where the item was stored, if known. */
    val location: String? = null,
)
