package now.getlinked.settings.ui

import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.devicesharing.application.SharedIn
import now.getlinked.devicesharing.application.SharedOut
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/**
 * Fixed sample hub with two outgoing and two incoming shares and broadcasting on. It covers both
 * Phone and Tv kinds, a zero files count, a null and a set avatar, and newShares both false and
 * true.
 */
object MacSharingHubSamples {
    /**
     * All fingerprints and share ids here differ from each other; the value is built once, on
     * first access of the object.
     */
    val full: SharingHubUiState =
        SharingHubUiState(
            shared = listOf(
                SharedOut(
                    fingerprint = Fingerprint("00112233445566aa"),
                    kind = ShareKind.Phone,
                    title = "Sam's Pixel 9",
                    postsCount = 2,
                    filesCount = 1,
                    newShares = false,
                    broadcastId = null,
                ),
                SharedOut(
                    fingerprint = Fingerprint("00112233445566ff"),
                    kind = ShareKind.Tv,
                    title = "Living room TV",
                    postsCount = 3,
                    filesCount = 0,
                    newShares = false,
                    broadcastId = null,
                ),
            ),
            fromPeers = listOf(
                SharedIn(
                    shareId = ShareId("0123456789abcdef"),
                    peerFingerprint = Fingerprint("0011223344556677"),
                    kind = ShareKind.Phone,
                    peerName = "Robin's Pixel 8a",
                    peerOwnerFullName = "Robin Park",
                    ownerAvatarUrl = null,
                    newShares = false,
                    unreadPostTitle = null,
                ),
                SharedIn(
                    shareId = ShareId("0123456789abcdee"),
                    peerFingerprint = Fingerprint("0011223344556688"),
                    kind = ShareKind.Tv,
                    peerName = "Kitchen TV",
                    peerOwnerFullName = "Casey Morgan",
                    ownerAvatarUrl = previewPhotoUrl(),
                    newShares = true,
                    unreadPostTitle = null,
                ),
            ),
            broadcasting = true,
        )
}
