package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal

/**
 * Immutable form state, replaced as a whole on each change. The cancelling and resending sets let
 * several entries be in flight at once; a duplicate entry collapses.
 */
data class InviteForm(
    val email: String = "",
    val emailError: ShareRefusal? = null,
    /** True while an invite send is in flight. */
    val sending: Boolean = false,
    val sentTo: String? = null,
    /** The shareable invite link. */
    val link: String? = null,
    /** Set when the link was just copied. */
    val copied: Boolean = false,
    /** Counts how often the link was copied. */
    val copies: Int = 0,
    /** Why inviting was refused, if it was. */
    val refusal: ShareRefusal? = null,
    /** What a fresh invite is permitted on this device; null until resolved. */
    val perms: SharePerms? = null,
    val cancelling: Set<String> = emptySet(),
    val resending: Set<String> = emptySet(),
    val resentTo: String? = null,
)
