/*
 * Forwards each emitted string map, unchanged, to AppIcons.ask, so the icon port sees every
 * emission in order.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.notifications.ports.AppIcons

class AppIconsCollector(private val appIcons: AppIcons) : FlowCollector<Map<String, String>> {

    override suspend fun emit(value: Map<String, String>) {
        appIcons.ask(value)
    }
}
