package now.getlinked.link.ui

import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.devicesharing.ui.sharedDeviceState
import now.getlinked.devicesharing.ui.sharedPhoneState
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.tvremote.ui.TvPowerState

/**
 * Sample Android-device states, with seen-at times relative to [NOW].
 */
object AndroidDeviceSamples {
    /**
     * Fixed reference time in milliseconds. Seen times are offsets from it, so the relative labels
     * stay the same on every run. For example, NOW - 3 * 3_600_000 is three hours before NOW.
     */
    const val NOW = 1_762_870_000_000L
    /**
     * Default id for sharedDevice. It is 16 hex characters like the other sample ids, and differs
     * from SHARED_PHONE_ID only in the last character, so a shared TV and a shared phone can be
     * listed together without colliding.
     */
    const val SHARED_TV_ID = "0123456789abcdef"
    /**
     * sharedPhone has no id parameter and always uses this value, so every phone it builds has the
     * same id.
     */
    const val SHARED_PHONE_ID = "0123456789abcde9"

    /** A tablet reachable on local Wi-Fi. */
    val tablet = AndroidDeviceUiState(
        id = "bb00000000000002",
        name = "Galaxy Tab S9",
        kind = AndroidKind.Tablet,
        actions = listOf(
            AndroidAction.Send, AndroidAction.Sound, AndroidAction.Mirror,
            AndroidAction.Clipboard, AndroidAction.Look,
        ),
        connected = true,
        connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    )

    /** A phone awake, seen a minute ago. */
    val phone = AndroidDeviceUiState(
        id = "bb00000000000003",
        name = "Alex's Pixel 9 Pro XL",
        kind = AndroidKind.LargePhone,
        actions = listOf(AndroidAction.Send, AndroidAction.Sound, AndroidAction.Mirror),
        seen = Seen(Presence.Awake, NOW - 60_000),   // seen a minute ago
    )

    /** A foldable asleep, seen 3 h ago. */
    val fold = AndroidDeviceUiState(
        id = "bb00000000000004",
        name = "Pixel 9 Pro Fold",
        kind = AndroidKind.Foldable,
        actions = listOf(AndroidAction.Send, AndroidAction.Sound, AndroidAction.Mirror),
        seen = Seen(Presence.Asleep, NOW - 3 * 3_600_000), // seen 3 h ago
    )

    /** A foldable awake with the full action set, Ring and Share included. */
    val ringableFold = AndroidDeviceUiState(
        id = "bb00000000000006",
        name = "Pixel 10 Pro Fold",
        kind = AndroidKind.Foldable,
        actions = listOf(
            AndroidAction.Send, AndroidAction.Sound, AndroidAction.Mirror,
            AndroidAction.Clipboard, AndroidAction.Ring, AndroidAction.Share,
        ),
        seen = Seen(Presence.Awake, NOW - 5 * 60_000), // seen 5 m ago
    )

    /** A TV awake, powered on. */
    val tv = AndroidDeviceUiState(
        id = "bb00000000000005",
        name = "Living room TV",
        kind = AndroidKind.Tv,
        actions = listOf(AndroidAction.Remote, AndroidAction.ShowOnTv, AndroidAction.Power),
        seen = Seen(Presence.Awake, NOW - 2 * 60_000),
        power = TvPowerState.On,
    )

    /**
     * Holds only tablet, phone, fold and tv. ringableFold and the shared devices are left out, so
     * anything iterating this list never sees them; add them here if they should be included.
     */
    val all = listOf(tablet, phone, fold, tv)

    // ── Shared devices, owned by someone else, with on/off and grant flags. ──

    /** A shared TV; [screen] and [power] are the granted permissions. */
    fun sharedDevice(
        paused: Boolean = false,
        photo: Boolean = false,
        owner: String = "Alex Morgan",
        tvName: String = "Living room TV",
        id: String = SHARED_TV_ID,
        screen: Boolean = true,
        power: Boolean = true,
        state: TvPowerState = TvPowerState.On,
        connected: Boolean = true,
        connection: ConnectionLabel? = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    ): AndroidDeviceUiState = sharedDeviceState(
        shareId = id, deviceName = tvName,
        owner = DeviceOwner(owner, if (photo) previewPhotoUrl() else null),
        perms = TvPerms(power, screen),
        paused = paused, connected = connected, connection = connection, power = state,
    )

    /** A shared phone; [ring], [sound] and [files] are the granted permissions, [ringing] its ring state. */
    fun sharedPhone(
        ring: Boolean = true, sound: Boolean = true, files: Boolean = true,
        paused: Boolean = false, photo: Boolean = false, connected: Boolean = true,
        connection: ConnectionLabel? = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
        ringing: RingState = RingState.Idle,
    ): AndroidDeviceUiState = sharedPhoneState(
        shareId = SHARED_PHONE_ID, deviceName = "Alex's Pixel 9",
        owner = DeviceOwner("Alex Morgan", if (photo) previewPhotoUrl() else null),
        perms = PhonePerms(ring, sound, files),
        paused = paused, connected = connected, connection = connection, ring = ringing,
    )
}
