package now.getlinked.settings.domain

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeChoice
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkOff
import now.getlinked.remote.domain.MacKeyboardPlace
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.stats.domain.StatsNumber

/**
 * The user's preferences for linking this phone with a Mac.
 */
data class LinkSettings(
    /** Let the Mac show the Android notifications. */
    val notificationsOnMac: Boolean = true,
    /** Let the Mac control the Android media. */
    val mediaOnMac: Boolean = true,
    /** The apps turned off in settings; an app not in here is on. */
    val mutedApps: Set<String> = emptySet(),
    /** Sync the clipboard with the Mac. */
    val syncClipboard: Boolean = true,
    val receiveShares: Boolean = true,
    /** Space reserved for guests, in megabytes. */
    val guestReserveMb: Int = 0,
    val shareScreen: Boolean = false,
    /** The picture quality asked for when sharing the screen. */
    val pictureQuality: PictureQuality = PictureQuality(),
    /** Every app that has sent a notification, with its label. */
    val seenApps: Map<String, String> = emptyMap(),
    /** Whether the app info was opened. */
    val openedAppInfo: Boolean = false,
    /** Whether the notification permission was asked for. */
    val askedNotifications: Boolean = false,
    /** Show the Mac's live stats. */
    val liveStats: Boolean = false,
    /** How the stats numbers are shown. */
    val statsNumber: StatsNumber = StatsNumber.DEFAULT,
    /** Connect through the relay. */
    val useRelay: Boolean = false,
    /** Whether this phone may be found nearby. */
    val nearby: Boolean = true,
    /** Ids of the devices held on this phone. */
    val heldDevices: Set<String> = emptySet(),
    /** The Macs held on this phone. */
    val heldMacs: Set<String> = emptySet(),
    /** The input mode last chosen — null while none was picked, so [inputChoice] falls back to the
     * default for the device. */
    val input: InputMode? = null,
    /** When [input] was last set. */
    val inputAt: Long = 0L,
    /** The trackpad's speed. */
    val trackpadSpeed: Int = 5,
    /** Play sounds while controlling the Mac. */
    val remoteSound: Boolean = false,
    /** Remember the PIN for remote control. */
    val remotePinRemember: Boolean = false,

    /** Which keyboard the controller opens to. */
    val remoteKeyboard: RemoteKeyboard = RemoteKeyboard.Android,
    /** Where the remote tab sits, as a fraction. */
    val remoteTabAt: Float = 0.5f,
    /** Where the Mac's keyboard sits in each phone orientation. */
    val macKeyboardLandscape: MacKeyboardPlace = MacKeyboardPlace(),
    val macKeyboardPortrait: MacKeyboardPlace = MacKeyboardPlace(),

    /** Allow reports to be shared. */
    val shareReports: Boolean = false,
    /** Whether the question about [shareReports] has been answered. */
    val reportsAnswered: Boolean = false,
    /** The do-not-disturb settings, by key. */
    val dnd: Map<String, DndSettings> = emptyMap(),
    /** Apps kept on the phone. */
    val keysOnPhone: Set<String> = emptySet(),
    /** Apps that raise no bubble. */
    val bubbleOff: Set<String> = emptySet(),
    /** Show calls on the Mac. */
    val callsOnMac: Boolean = true,
    /** The model each Mac reported, by Mac. */
    val macModels: Map<String, String> = emptyMap(),
    /** The link's off state, or null. */
    val linkOff: LinkOff? = null,
) {
    /** The chosen input mode, or the default for [kind] when none was chosen. */
    fun inputChoice(kind: DeviceKind): InputModeChoice =
        InputModeChoice(input ?: InputMode.defaultFor(kind), inputAt)

    /** Every app seen and still allowed through. */
    val notificationApps: Int get() = seenApps.keys.count { it !in mutedApps }
}
