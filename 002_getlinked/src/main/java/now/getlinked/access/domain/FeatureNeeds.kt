package now.getlinked.access.domain

import now.getlinked.devicesharing.domain.ShareFeature

/**
 * What each Deck Flow needs: the data behind each `Fix` card (on-device + on-Mac lists) and the
 * inverse "what does permission X unlock on this device" lookup.
 */
object FeatureNeeds {

    /**
     * optional defaults to false, so a device row blocks its Flow unless marked otherwise.
     */
    private fun device(permission: PhonePermission, optional: Boolean = false) = FeatureNeed(GuidePermission.OnDevice(permission), optional)

    /**
     * No optional flag here, so every on-Mac row is required.
     */
    private fun mac(permission: MacPermission) = FeatureNeed(GuidePermission.OnMac(permission))

    /**
     * List order matters: blockedShares reports the first missing required device row in this
     * order. For Cameras, with both Camera and Microphone missing, Camera is reported.
     */
    fun of(feature: GuideFeature): List<FeatureNeed> = when (feature) {
        // Link: Linked-device Features.
        GuideFeature.Link -> listOf(
            device(PhonePermission.Notifications),
            device(PhonePermission.Battery, optional = true),
            device(PhonePermission.Bluetooth, optional = true),
            mac(MacPermission.Notifications),
        )

        // Extend: virtual display needs only Screen Recording on the Mac (none on the device).
        GuideFeature.Extend -> listOf(mac(MacPermission.ScreenRecording))

        // Share Flows
        GuideFeature.Mirror -> listOf(device(PhonePermission.ScreenSharing))
        // Keyboard is optional, so only Accessibility gates this Flow on the device.
        GuideFeature.PointerAndKeyboard -> listOf(
            device(PhonePermission.Accessibility),
            device(PhonePermission.Keyboard, optional = true),
            mac(MacPermission.Accessibility),
        )
        GuideFeature.RemoteScreen -> listOf(
            mac(MacPermission.ScreenRecording),
            mac(MacPermission.Accessibility),
        )
        // Notifications and Media share NotificationAccess, so usedBy for it returns both.
        GuideFeature.Notifications -> listOf(device(PhonePermission.NotificationAccess))
        GuideFeature.Media -> listOf(device(PhonePermission.NotificationAccess))
        GuideFeature.BluetoothOutputs -> listOf(device(PhonePermission.Bluetooth))
        // Sound shares DoNotDisturb with the DoNotDisturb Flow.
        GuideFeature.Sound -> listOf(device(PhonePermission.DoNotDisturb))
        GuideFeature.DoNotDisturb -> listOf(
            device(PhonePermission.DoNotDisturb),
            mac(MacPermission.Focus),
        )
        GuideFeature.Calls -> listOf(
            device(PhonePermission.Phone),
            mac(MacPermission.Microphone),
            mac(MacPermission.Bluetooth),
        )
        GuideFeature.Texts -> listOf(device(PhonePermission.Texts))
        GuideFeature.Webcam -> listOf(
            device(PhonePermission.Camera),
            mac(MacPermission.CameraExtension),
        )
        GuideFeature.Cameras -> listOf(
            device(PhonePermission.Camera),
            device(PhonePermission.Microphone),
            device(PhonePermission.Overlay),
            mac(MacPermission.Camera),
            mac(MacPermission.Microphone),
        )
        GuideFeature.Files -> listOf(
            device(PhonePermission.AllFiles),
            mac(MacPermission.Finder),
        )
        GuideFeature.Find -> listOf(device(PhonePermission.FullScreen))
        GuideFeature.TvRemote -> listOf(device(PhonePermission.Accessibility))
    }

    /** The needs of [feature] on one [side] (e.g. just its on-Mac rows). */
    fun of(feature: GuideFeature, side: Side): List<FeatureNeed> = of(feature).filter { it.permission.side == side }

    /** Inverse lookup: every feature that needs [permission]. */
    fun usedBy(permission: GuidePermission): List<GuideFeature> = GuideFeature.entries.filter { feature -> of(feature).any { it.permission == permission } }

    /** Whether a Flow applies on this device kind. */
    fun offered(feature: GuideFeature, phone: Boolean, tv: Boolean): Boolean = when (feature) {
        GuideFeature.Extend -> !phone           // no virtual display on a phone
        GuideFeature.Calls, GuideFeature.Texts -> phone // phone-only Flows
        GuideFeature.TvRemote -> tv             // shown only when controlling a TV
        else -> true
    }

    // ---- permission-change guard lookups ----

    /** Map a granted [DevicePermission] to the [PhonePermission] Fix-card row it belongs to. */
    fun of(permission: DevicePermission): PhonePermission = when (permission) {
        // An exhaustive when, so adding a DevicePermission won't compile until it is mapped to a
        // row.
        DevicePermission.ScreenCapture -> PhonePermission.ScreenSharing
        DevicePermission.Camera -> PhonePermission.Camera
        DevicePermission.NotificationAccess -> PhonePermission.NotificationAccess
        DevicePermission.DoNotDisturb -> PhonePermission.DoNotDisturb
        DevicePermission.AllFiles -> PhonePermission.AllFiles
        DevicePermission.Accessibility -> PhonePermission.Accessibility
        DevicePermission.Phone -> PhonePermission.Phone
        DevicePermission.Bluetooth -> PhonePermission.Bluetooth
    }

    /**
     * The Flow a battery-fxn "Share screen" maps to. Play, Screen and Ring have no Flow.
     */
    fun of(share: ShareFeature): GuideFeature? = when (share) {
        // Power gates on TvRemote's only need, Accessibility.
        ShareFeature.Power -> GuideFeature.TvRemote
        ShareFeature.Media -> GuideFeature.Media
        // Both file shares map to Files and so gate on AllFiles.
        ShareFeature.TvFiles, ShareFeature.Files -> GuideFeature.Files
        ShareFeature.Notifications -> GuideFeature.Notifications
        ShareFeature.Camera -> GuideFeature.Webcam
        ShareFeature.Sound -> GuideFeature.Sound
        ShareFeature.View -> GuideFeature.Mirror
        // Listing these instead of using else keeps the when exhaustive, so a new ShareFeature
        // must be mapped.
        ShareFeature.Play, ShareFeature.Screen, ShareFeature.Ring -> null
    }

    /**
     * The required **on-device** rows that gate a battery-fxn "Share screen" on [share].
     * `ShareFeature.View` always yields none.
     */
    fun deviceNeeds(share: ShareFeature): List<PhonePermission> {
        // View maps to Mirror, which requires ScreenSharing; this early return keeps View from
        // ever being gated on it.
        if (share == ShareFeature.View) return emptyList()
        // Play, Screen and Ring have no Flow, so nothing gates them.
        val feature = of(share) ?: return emptyList()
        // The cast assumes every Device-side row is a GuidePermission.OnDevice, as device() builds
        // them; a Device-side row of any other kind would throw ClassCastException here.
        return of(feature, Side.Device).filterNot { it.optional }.map { (it.permission as GuidePermission.OnDevice).permission }
    }

    /** The union of on-device rows a set of unmet [FeatureBlock]s are each trying to gate. */
    fun missing(blocks: Collection<FeatureBlock>): Set<PhonePermission> = blocks.mapNotNull { block -> (block as? FeatureBlock.NeedsPermission)?.permission?.let { of(it) } }.toSet()

    /**
     * Each battery-fxn [ShareFeature] paired with the **first still-missing on-device** row it
     * prompts for — only the missing ones, in fxn order. Absent key ⇒ nothing to grant.
     */
    fun blockedShares(missing: Set<PhonePermission>): Map<ShareFeature, PhonePermission> = ShareFeature.entries.mapNotNull { s -> deviceNeeds(s).firstOrNull { it in missing }?.let { s to it } }.toMap()
}
