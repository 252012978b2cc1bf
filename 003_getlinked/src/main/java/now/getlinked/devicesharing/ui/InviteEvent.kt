/*
 * Lists the actions the invite UI can emit: some carry a value (tab, typed email, permissions),
 * and the rest are plain signals.
 */
package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.TvPerms

internal sealed interface InviteEvent {
    data class Tab(val tab: InviteTab) : InviteEvent
    data class EmailChanged(val email: String) : InviteEvent
    data object SendEmail : InviteEvent
    data object MakeLink : InviteEvent
    data object ShareLink : InviteEvent
    data object CopyLink : InviteEvent
    data class Perms(val perms: TvPerms) : InviteEvent
}
