/*
 * Pairs an install source with the link used for it.
 */
package now.getlinked.install.ui

import now.getlinked.install.domain.InstallSource

data class InstallUiState(
    val source: InstallSource,
    val url: String,
)
