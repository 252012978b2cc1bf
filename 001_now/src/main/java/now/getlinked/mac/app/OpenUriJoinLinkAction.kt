/*
 * Forwards the URI of a desktop open-URI event to the app's join-link handling in its string form.
 */
package now.getlinked.mac.app

import java.awt.desktop.OpenURIEvent
import kotlinx.coroutines.CoroutineScope

internal class OpenUriJoinLinkAction(
    private val app: MacApp,
    private val event: OpenURIEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val link = event.uri
        app.openJoinLink(link.toString())
    }
}
