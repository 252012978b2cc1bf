/*
 * Chooses the status icon name: any non-null link-off value forces "status-off", otherwise the
 * snapshot's presentation icon is used.
 */
package now.getlinked.mac.app

import now.getlinked.connection.application.ConnectionService
import now.getlinked.link.domain.LinkOff

internal class StatusIconPicker : suspend (ConnectionService.Snapshot, LinkOff?) -> String {
    override suspend fun invoke(snapshot: ConnectionService.Snapshot, off: LinkOff?): String =
        if (off != null) "status-off" else snapshot.presentation.icon
}
