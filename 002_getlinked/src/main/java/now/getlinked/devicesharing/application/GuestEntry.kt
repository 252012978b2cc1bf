/*
 * Each entry is tied to the TvPerms flag that decides, through sharedIn, whether a guest sees it.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.TvPerms

enum class GuestEntry(private val shared: (TvPerms) -> Boolean) {
    Power({ it.power }),
    PlayOnTv({ it.play }),
    Media({ it.media }),
    ShowOnTv({ it.screen }),
    /**
     * Uses the same screen flag as ShowOnTv, so the two always show or hide together.
     */
    Extend({ it.screen }),
    SeeTheTv({ it.view }),
    Files({ it.files }),
    Notifications({ it.notifications }),
    Camera({ it.camera }),
    ;

    /**
     * Whether the guest sees this entry.
     */
    fun sharedIn(perms: TvPerms): Boolean = shared(perms)
}
