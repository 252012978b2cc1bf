/*
 * Builds one constant SharingHubUiState entirely from literal values. Kotlin creates the object,
 * and this value with it, on first access, and every later reader gets that same instance. The
 * outgoing and incoming lists hold two entries each, so code that walks them sees more than one
 * row on each side.
 */
package now.getlinked.settings.ui

import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.devicesharing.application.SharedIn
import now.getlinked.devicesharing.application.SharedOut
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint

/**
 * Fixed sample hub with two outgoing and two incoming shares and asking before saving. It covers
 * both Phone and Tv kinds, a zero invited count, a null and a set owner photo, and paused both
 * false and true.
 */
object MacSharingHubSamples {
    /**
     * ShareId.of can return null, and the two !! force non-null results, so a rejected literal id
     * would throw while the object initializes. Every device fingerprint and share id here differs
     * from the others, so each entry stays distinct. Outgoing entries give people and invited as
     * separate numbers, here 2 with 1 and 3 with 0.
     */
    val full: SharingHubUiState =
        SharingHubUiState(
            youShare = listOf(
                SharedOut(
                    device = Fingerprint("00112233445566aa"),
                    kind = ShareKind.Phone,
                    deviceName = "Sam's Pixel 9",
                    people = 2,
                    invited = 1,
                    paused = false,
                ),
                SharedOut(
                    device = Fingerprint("00112233445566ff"),
                    kind = ShareKind.Tv,
                    deviceName = "Living room TV",
                    people = 3,
                    invited = 0,
                    paused = false,
                ),
            ),
            sharedWithYou = listOf(
                SharedIn(
                    share = ShareId.of("0123456789abcdef")!!,
                    device = Fingerprint("0011223344556677"),
                    kind = ShareKind.Phone,
                    deviceName = "Robin's Pixel 8a",
                    ownerName = "Robin Park",
                    ownerPhoto = null,
                    paused = false,
                ),
                SharedIn(
                    share = ShareId.of("0123456789abcdee")!!,
                    device = Fingerprint("0011223344556688"),
                    kind = ShareKind.Tv,
                    deviceName = "Kitchen TV",
                    ownerName = "Casey Morgan",
                    ownerPhoto = previewPhotoUrl(),
                    paused = true,
                ),
            ),
            askBeforeSaving = true,
        )
}
