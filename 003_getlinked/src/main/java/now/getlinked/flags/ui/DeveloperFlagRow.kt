package now.getlinked.flags.ui

import now.getlinked.flags.domain.FlagOverride

/** One declared flag as the Developer screen renders it. */
data class DeveloperFlagRow(
    val key: String,
    val title: String,
    val description: String,
    val remote: Boolean,
    val choice: FlagOverride,
    val effective: Boolean,
)
