package now.getlinked.googlehome.ui

import now.getlinked.link.domain.AndroidKind

/**
 * One Google Home device on the page: its [id], the [name] shown to the user, and its [form].
 * [shown] is whether the device is shown, and [owner] / [ownerPhoto] name whoever shared the device
 * into this account (`null` for the user's own).
 */
data class GoogleHomeDevice(
    val id: String,
    val name: String,
    val form: AndroidKind?,
    val shown: Boolean = true,
    val owner: String? = null,
    val ownerPhoto: String? = null,
) {
    /** Whether the device is shared into this account from someone else's. */
    val shared: Boolean get() = owner != null
}
