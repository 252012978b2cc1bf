package now.getlinked.mac.tvview.presenters

import now.getlinked.devicesharing.domain.TvPerms

/** Which TV to view, and the permissions it gave (null when not known). */
data class MacTvViewTarget(val name: String, val perms: TvPerms? = null)
