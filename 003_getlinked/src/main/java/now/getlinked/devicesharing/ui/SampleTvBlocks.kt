package now.getlinked.devicesharing.ui

import now.getlinked.access.domain.PhonePermission
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.link.domain.Fingerprint

/** Sample blocks for a TV: each feature is held back by a missing phone permission. */
internal val sampleTvBlocks: (Fingerprint) -> Map<ShareFeature, ShareBlock> = {
    mapOf(
        ShareFeature.Power to ShareBlock(
            permission = PhonePermission.Accessibility,
            deviceName = "Living room TV"
        ),
        ShareFeature.Media to ShareBlock(
            permission = PhonePermission.NotificationAccess,
            deviceName = "Living room TV"
        ),
        ShareFeature.Notifications to ShareBlock(
            permission = PhonePermission.NotificationAccess,
            deviceName = "Living room TV"
        )
    )
}
