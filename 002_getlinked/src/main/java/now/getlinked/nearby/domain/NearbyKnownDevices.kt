/*
 * Builds the list of devices this device can recognise nearby from three sources: its own account
 * devices other than itself that are not paused, devices from active guest shares, and guests of
 * active host shares whose device is this one. Entries without a usable secret are dropped, and
 * the first entry for each fingerprint wins. `encode` and `decode` store the list as one line per
 * device: the fingerprint, the Base64 secret and an optional Base64 key, separated by spaces.
 */
package now.getlinked.nearby.domain

import kotlin.io.encoding.Base64

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint

object NearbyKnownDevices {
    fun of(
        me: Fingerprint,
        devices: List<AccountDevice>,
        guestShares: List<DeviceShare>,
        hostShares: List<DeviceShare>,
    ): List<NearbyKnown> {
        val ownDevices = devices
            .filter { it.fingerprint != me && it.state != AccountDevice.State.ThisDevice && !it.paused }
            .mapNotNull { known(it.fingerprint, it.nearby, it.key) }

        val devicesNearOwner = guestShares.filter { it.state == ShareState.Active }
            .mapNotNull { known(it.device, it.deviceNearby, it.deviceKey) }

        val guestsNearDevice = hostShares
            .filter { it.state == ShareState.Active && it.device == me }
            .flatMap { share ->
                share.guestDevices.mapNotNull { known(it.fingerprint, it.nearby, it.key) }
            }

        // `distinctBy` keeps the first occurrence, so own devices win over share-derived entries
        // with the same fingerprint.
        return (ownDevices + devicesNearOwner + guestsNearDevice).distinctBy { it.fingerprint }
    }

    fun encode(devices: List<NearbyKnown>): String = devices.joinToString("\n") { device ->
        listOfNotNull(
            device.fingerprint.value,
            Base64.encode(device.secret),
            device.key?.let { Base64.encode(it) },
        ).joinToString(" ")
    }

    fun decode(text: String?): List<NearbyKnown> = (text ?: "").lines().mapNotNull { line ->
        val parts = line.trim().split(" ")
        // Blank lines split to a single empty part and are skipped here, as are lines whose
        // fingerprint is not 16 lowercase hex characters.
        if (parts.size !in 2..3 || !FINGERPRINT.matches(parts[0])) return@mapNotNull null
        known(Fingerprint(parts[0]), parts[1], parts.getOrNull(2))
    }

    private fun known(fingerprint: Fingerprint, secret: String?, key: String?): NearbyKnown? {
        // A missing, undecodable or wrongly sized secret drops the whole device.
        val decodedSecret = secret?.let { runCatching { Base64.decode(it) }.getOrNull() } ?: return null
        if (decodedSecret.size != 32) return null

        // A bad key only becomes null; the device is kept without it.
        val decodedKey = key
            ?.let { runCatching { Base64.decode(it) }.getOrNull() }
            ?.takeIf { it.size == 32 }

        return NearbyKnown(fingerprint, decodedSecret, decodedKey)
    }

    private val FINGERPRINT = Regex("^[0-9a-f]{16}$")
}
