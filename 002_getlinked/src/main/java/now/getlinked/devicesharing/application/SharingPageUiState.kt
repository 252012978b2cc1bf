package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.link.domain.Fingerprint

/**
 * What the share page draws — pure data, one value per render.
 *
 * [invite] is a draft the editor builds; [stopping] is the pending Stop confirmation.
 */
data class SharingPageUiState(
    val device: Fingerprint,
    val kind: ShareKind,
    val deviceName: String,
    val defaults: SharePerms,
    val saving: Boolean = false,
    val defaultsRefusal: ShareRefusal? = null,
    val people: List<SharingPerson> = emptyList(),
    val invites: List<SharingInvite> = emptyList(),
    val max: Int = 5,
    val sharePro: Boolean = true,
    val invite: InviteForm = InviteForm(),
    val stopping: ShareId? = null,
    val inviting: Boolean = false,
) {
    /**
     * The perms the invite editor edits: the editor's own perms when they are for this page's
     * [kind], otherwise [defaults].
     */
    val invitePerms: SharePerms
        get() = invite.perms?.takeIf { it.kind == kind } ?: defaults

    /** People already holding the device plus open invites — the quota the page meters. */
    val used: Int get() = people.size + invites.size
    /**
     * Open invites count against the quota as well as people, so with the default max of 5, three
     * people and two open invites make this false. The strict less-than means a max of zero or
     * below never allows an invite.
     */
    val canInvite: Boolean get() = used < max
    /** Any person's share is paused. */
    val paused: Boolean get() = people.any { it.paused }
}
