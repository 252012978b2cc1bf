package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

/**
 * Sets showOnboarding to true, so running it again leaves the same state.
 */
internal class EnableOnboarding(
    private val app: MacApp,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only this one flag changes; every other setting keeps its current value.
        app.settings.update { it.copy(showOnboarding = true) }
    }
}
