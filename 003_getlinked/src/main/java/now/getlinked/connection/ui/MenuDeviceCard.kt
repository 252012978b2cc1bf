package now.getlinked.connection.ui

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.find.domain.RingState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.ui.noLive
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.presence.domain.Seen
import now.getlinked.sound.ui.DeviceSoundUiState

/** Everything one device card in the menu reads. */
data class MenuDeviceCard(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val state: MenuDeviceState,
    /** The actions available for the device. */
    val actions: Set<DeviceAction>,
    /** Auto-connect intent. */
    val connectAutomatically: Boolean = true,
    /** Bridged by a cable. */
    val cable: Boolean = false,
    /** The TV's model, if known. */
    val tv: String? = null,
    /** The Android form (phone/tablet); null for other kinds of device. */
    val form: AndroidKind? = null,
    /** The notification set shown on the card, for kinds that list them. */
    val notifications: MenuNotifications? = null,
    /** Brightness is at the ceiling. */
    val fullBrightness: Boolean? = null,
    /** The device is mirroring. */
    val mirroring: Boolean = false,
    /** The device's camera is on. */
    val cameraOn: Boolean = false,
    /** The display orientation. */
    val orientation: DisplayOrientation? = null,
    /** The feature access state. */
    val access: FeatureAccessUiState? = null,
    /** The device cannot currently be reached. */
    val unreachable: Boolean = false,
    /** The connection label shown while negotiating. */
    val connection: ConnectionLabel? = null,
    /** The connect sequence's stage. */
    val stage: ConnectStage? = null,
    /** The now-playing state. */
    val media: MediaPlayerUiState? = null,
    /** Playback is known but media access is missing. */
    val mediaNeedsAccess: Boolean = false,
    /** The device's media volume state. */
    val sound: DeviceSoundUiState? = null,
    val battery: Battery? = null,
    val seen: Seen? = null,
    /** The device is nearby. */
    val nearby: Boolean = false,
    val hotspotOffer: Boolean = false,
    val onLan: Boolean = false,
    val extend: ExtendAvailability = ExtendAvailability.Available,
    val ringable: Boolean = false,
    val lookable: Boolean = false,
    val ring: RingState = RingState.Idle,
    val paused: Boolean = false,
    val signedOut: Boolean = false,
    /** The card's busy state. */
    val use: UseState = UseState.Idle,
    val live: () -> LiveLink = noLive,
    val reconnecting: Boolean = false,
    /** The connection method this device's link is moving to. */
    val switchingTo: ConnectionIcon? = null,
    /** The device's current network. */
    val network: String? = null,
)
