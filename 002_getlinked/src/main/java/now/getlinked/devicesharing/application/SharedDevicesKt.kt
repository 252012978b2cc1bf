/*
 * Turns a device share into the About card's view data, with the owner's initial and a formatted
 * share date.
 */
@file:JvmName("SharedDevicesKt")

package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareState

/** The About card's view data. Dates are formatted by [day]. */
fun DeviceShare.aboutState(day: (Long) -> String): SharedDeviceAboutUiState {
    // Takes the first letter of the trimmed name, uppercased, so " anna" gives "A", and a blank
    // name gives "?".
    val initial = ownerName.trim().take(1).uppercase().ifEmpty { "?" }
    return SharedDeviceAboutUiState(
        deviceName = deviceName,
        ownerName = ownerName,
        ownerInitial = initial,
        ownerPhoto = ownerPhoto,
        since = day(at),
        perms = tvPerms,
        paused = state == ShareState.Paused,
    )
}
