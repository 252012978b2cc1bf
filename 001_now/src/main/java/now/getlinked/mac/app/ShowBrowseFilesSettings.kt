/*
 * Coroutine task that asks the app to show its settings at the Browse Files section.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope
import now.getlinked.settings.ui.MacSettingsSection

internal class ShowBrowseFilesSettings(
    private val app: MacApp,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.showSettings(MacSettingsSection.BrowseFiles)
    }
}
