package now.getlinked.googlehome.domain

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.domain.TvPerms

/**
 * Per-share authorization for Home ops.
 */
public object HomeShares {
    /**
     * A null `share` is allowed; a share not found in `owned`, or an inactive
     * share, is denied. Otherwise the share's grants decide.
     */
    public fun allows(share: String?, op: HomeMediaOp, owned: List<DeviceShare>): Boolean {
        // A null share skips the lookup entirely, even when owned is empty.
        if (share == null) return true
        val record = owned.firstOrNull { it.id.value == share } ?: return false
        if (record.state != ShareState.Active) return false
        // For a TV share, sound ops also follow the media grant; only phone shares check sound.
        return when (val p = record.perms) {
            is TvPerms -> p.media
            is PhonePerms -> if (op.sound) p.sound else p.media
        }
    }
}
