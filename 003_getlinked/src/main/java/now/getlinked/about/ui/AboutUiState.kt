package now.getlinked.about.ui

/**
 * Only canEmail has a default, so callers must supply version, host and actions.
 */
data class AboutUiState(
    val version: String,
    val host: AboutHost,
    val actions: List<AboutAction>,
    /**
     * Whether `mailto:` can be hosted from the current environment.
     */
    val canEmail: Boolean = true,
)
