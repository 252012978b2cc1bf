/*
 * Supplies a fixed map of features to the phone permission that blocks each one.
 */
package now.getlinked.devicesharing.ui

import now.getlinked.access.domain.PhonePermission
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.link.domain.Fingerprint

internal object BlockedPhonePreviewFeatures : (Fingerprint) -> Map<ShareFeature, ShareBlock> {
    /**
     * The fingerprint is ignored, so every call returns the same two entries: Sound on
     * DoNotDisturb and Files on AllFiles.
     */
    override fun invoke(fingerprint: Fingerprint): Map<ShareFeature, ShareBlock> = mapOf(
        ShareFeature.Sound to ShareBlock(PhonePermission.DoNotDisturb),
        ShareFeature.Files to ShareBlock(PhonePermission.AllFiles),
    )
}
