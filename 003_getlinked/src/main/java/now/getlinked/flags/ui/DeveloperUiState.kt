/*
 * Snapshot the Developer screen renders: its flag rows and the admin hash.
 */
package now.getlinked.flags.ui

data class DeveloperUiState(
    val flags: List<DeveloperFlagRow>,
    val adminHash: String,
)
