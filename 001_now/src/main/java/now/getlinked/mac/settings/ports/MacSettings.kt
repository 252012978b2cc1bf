package now.getlinked.mac.settings.ports

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.flags.domain.FlagOverrides
import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkOff
import now.getlinked.media.ui.MiniPlayerCorner
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.notifications.domain.MessagingFilter
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.domain.PerDeviceSettings
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.terminal.domain.TerminalSettings

/**
 * All fields are val and every one has a default, so MacSettings() is a complete starting state;
 * changes are made by copying, as withApp does. After withApp(app, on) the app sits in exactly one
 * of mutedApps and allowedApps: on adds it to allowed and drops it from muted, off does the
 * reverse. Repeating the same call for the same app changes nothing, since adding a present entry
 * or removing an absent one leaves a set as it was.
 */
data class MacSettings(
    val wifiBitrateMbps: Int = DEFAULT_WIFI_MBPS,
    val pictureQuality: PictureQuality = PictureQuality(),
    val lastDevice: String? = null,
    val entitlementToken: String? = null,
    val entitlementKeys: String? = null,
    val planCovered: Set<String>? = null,
    val proSwitchedOff: Map<String, String> = emptyMap(),
    val extendedDevices: List<String> = emptyList(),
    val stoppedByUser: Boolean = false,
    val resumeDevices: List<String> = emptyList(),
    val resumeLostAt: Map<String, Long> = emptyMap(),
    val chooseDevicesAwayFor: String? = null,
    val showInFinder: Boolean = true,
    val showHiddenFiles: Boolean = false,
    val showNotifications: Boolean = true,
    val showPastOnConnect: Boolean = true,
    val ringForCalls: Boolean = true,
    val mutedApps: Set<String> = emptySet(),
    val allowedApps: Set<String> = emptySet(),
    val syncClipboard: Boolean = true,
    val receiveShares: Boolean = true,
    val guestReserveMb: Int = 0,
    val messagesNoteDismissed: Boolean = false,
    /** Whether the note about a black TV picture has been shown. */
    val tvBlackNoteSeen: Boolean = false,
    val linkedAt: Map<String, Long> = emptyMap(),
    val deviceNames: Map<String, String> = emptyMap(),
    /** Per-device settings: `deviceId -> settings`. */
    val deviceSettings: Map<String, DeviceSettings> = emptyMap(),
    val display: DisplayFormat = DisplayFormat.DEFAULT,
    val keepMacAwake: Boolean = true,
    /** Whether remote control is on. */
    val remoteControl: Boolean = true,
    val terminal: TerminalSettings = TerminalSettings(),
    /** Whether file browsing is on. Off by default. */
    val browseFiles: Boolean = false,
    /** Whether the relay is used. Off by default. */
    val useRelay: Boolean = false,
    val nearby: Boolean = true,
    val nearbyHotspot: NearbyHotspotChoice = NearbyHotspotChoice.Ask,
    /** Whether the Mac reconnects on its own. */
    val autoConnect: Boolean = true,
    val heldPeers: Set<String> = emptySet(),
    val linkOff: LinkOff? = null,
    /** Whether reports are shared. */
    val shareReports: Boolean = false,
    /** Whether the user has answered the reports question. */
    val reportsAnswered: Boolean = false,
    val installSource: InstallSource = InstallLinks.DEFAULT_SOURCE,
    val showInMenuBar: Boolean = true,
    val messagesShortcut: String = DEFAULT_MESSAGES_SHORTCUT,
    val statsInMenuBar: Boolean = false,
    val statsNumber: StatsNumber = StatsNumber.DEFAULT,
    /** Which phone supplies the number, as a device id. */
    val statsDevice: String? = null,
    val statsWarn: Boolean = true,
    val showMiniPlayer: Boolean = true,
    val miniPlayerCorner: MiniPlayerCorner = MiniPlayerCorner.BottomLeft,
    val mediaKeysControlPhone: Boolean = true,
    /** Do Not Disturb settings per device id. */
    val dnd: Map<String, DndSettings> = emptyMap(),
    val soundOpen: Set<String> = emptySet(),

    val micVolume: Float? = null,
    val askSharedFiles: Boolean = false,
    /** Whether the invitations section shows its entries. Expanded by default. */
    val invitesExpanded: Boolean = true,
    /** Invitations already seen. */
    val invitesSeen: Set<String> = emptySet(),
    val flagOverrides: FlagOverrides? = null,
    /** Whether onboarding shows again, though signed in. */
    val showOnboarding: Boolean = true,
) {

    /** Whether notifications from [app] are shown, given the muted and allowed lists. */
    fun showsApp(app: String, messaging: Boolean): Boolean =
        MessagingFilter.shows(app, messaging, mutedApps, allowedApps)

    /** Moves [app] to the allowed list when [on], otherwise to the muted list. */
    fun withApp(app: String, on: Boolean): MacSettings =
        if (on) copy(mutedApps = mutedApps - app, allowedApps = allowedApps + app)
        else copy(mutedApps = mutedApps + app, allowedApps = allowedApps - app)

    // Compile-time constants, so they can serve as default parameter values in the constructor
    // above.
    companion object {
        // Starting value of wifiBitrateMbps for a fresh instance; with MIN_WIFI_MBPS at 2, this
        // default is four times that figure.
        const val DEFAULT_WIFI_MBPS = 8
        const val MIN_WIFI_MBPS = 2

        /** Option-Command-M. */
        const val DEFAULT_MESSAGES_SHORTCUT = "\u2325\u2318M"
    }
}

/**
 * Returns the effective settings of the device the given identifiers name: its own, or the
 * defaults for its kind until it gets its own.
 */
fun MacSettings.deviceSettingsOf(ids: Collection<String>, kind: DeviceKind) =
    PerDeviceSettings.of(deviceSettings, ids) ?: DeviceSettings.defaults(kind)
