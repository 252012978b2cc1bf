package now.getlinked.link.ui

import now.getlinked.link.domain.MacKind

/**
 * The Link state of one device as the UI reads it.
 *
 * [kind] falls back to [MacKind.Laptop] when not given.
 */
data class PhoneDeviceUiState(
    val id: String,
    val link: PhoneLinkStatus,
    val kind: MacKind = MacKind.Laptop,
)
