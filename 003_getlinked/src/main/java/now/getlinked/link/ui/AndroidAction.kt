/*
 * Maps each Android device action to the design-system feature it belongs to, a label string, a
 * body string and, for some entries, a store capability. Each enum entry wraps one DeviceAction,
 * and the companion lookup turns a DeviceAction back into its entry so callers can read its
 * strings and capability. Several entries share a feature, so going from a feature back to an
 * action does not give a single entry.
 */
package now.getlinked.link.ui

import now.getlinked.designsystem.Feature
import now.getlinked.link.domain.DeviceAction
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_action_clipboard
import now.getlinked.ui.resources.android_action_mirror
import now.getlinked.ui.resources.android_action_remote
import now.getlinked.ui.resources.android_action_send
import now.getlinked.ui.resources.android_action_share
import now.getlinked.ui.resources.android_action_show_on_tv
import now.getlinked.ui.resources.android_action_sound
import now.getlinked.ui.resources.android_device_about_body
import now.getlinked.ui.resources.android_device_cameras_body
import now.getlinked.ui.resources.android_device_clipboard_body
import now.getlinked.ui.resources.android_device_media_body
import now.getlinked.ui.resources.android_device_mirror_body
import now.getlinked.ui.resources.android_device_power_body
import now.getlinked.ui.resources.android_device_remote_body
import now.getlinked.ui.resources.android_device_send_body
import now.getlinked.ui.resources.android_device_share_body
import now.getlinked.ui.resources.android_device_show_on_tv_body
import now.getlinked.ui.resources.android_device_sound_body
import now.getlinked.ui.resources.cameras_look_listen
import now.getlinked.ui.resources.media_tile
import now.getlinked.ui.resources.sharing_guest_about
import now.getlinked.ui.resources.sharing_guest_ring
import now.getlinked.ui.resources.sharing_guest_ring_body
import now.getlinked.ui.resources.tv_remote_key_power
import org.jetbrains.compose.resources.StringResource

/** Every action offered for an Android device, mapped to its feature, label and body copy. */
enum class AndroidAction(
    val action: DeviceAction,
    val feature: Feature,
    val label: StringResource,
    val body: StringResource,
    val capability: Capability? = null,
) {
    /**
     * Entries that pass no capability keep the default null; only Mirror, Look, ShowOnTv and Share
     * set one.
     */
    Send(DeviceAction.Send, Feature.SendFiles, Res.string.android_action_send, Res.string.android_device_send_body),
    Sound(DeviceAction.Sound, Feature.Sound, Res.string.android_action_sound, Res.string.android_device_sound_body),
    Mirror(
        DeviceAction.Mirror,
        Feature.Mirror,
        Res.string.android_action_mirror,
        Res.string.android_device_mirror_body,
        capability = Capability.Mirror,
    ),
    Clipboard(
        DeviceAction.Clipboard,
        Feature.Clipboard,
        Res.string.android_action_clipboard,
        Res.string.android_device_clipboard_body,
    ),
    Look(
        DeviceAction.Look,
        Feature.Cameras,
        Res.string.cameras_look_listen,
        Res.string.android_device_cameras_body,
        capability = Capability.Cameras,
    ),
    Remote(DeviceAction.Remote, Feature.Extend, Res.string.android_action_remote, Res.string.android_device_remote_body),
    /**
     * ShowOnTv carries the same feature and capability as Mirror and differs only in its action
     * and strings.
     */
    ShowOnTv(
        DeviceAction.ShowOnTv,
        Feature.Mirror,
        Res.string.android_action_show_on_tv,
        Res.string.android_device_show_on_tv_body,
        capability = Capability.Mirror,
    ),
    /**
     * Power reuses the remote's power-key label and, unlike ShowOnTv, pairs Feature.Mirror with no
     * capability.
     */
    Power(DeviceAction.Power, Feature.Mirror, Res.string.tv_remote_key_power, Res.string.android_device_power_body),
    Share(
        DeviceAction.Share,
        Feature.ManyDevices,
        Res.string.android_action_share,
        Res.string.android_device_share_body,
        capability = Capability.ShareDevices,
    ),
    /**
     * About and Media both sit under Feature.Sound, like Sound itself, and neither sets a
     * capability.
     */
    About(DeviceAction.About, Feature.Sound, Res.string.sharing_guest_about, Res.string.android_device_about_body),
    Ring(DeviceAction.Ring, Feature.Find, Res.string.sharing_guest_ring, Res.string.sharing_guest_ring_body),

    /**
     * The semicolon closes the entry list, which Kotlin requires before the companion object can
     * follow.
     */
    Media(DeviceAction.Media, Feature.Sound, Res.string.media_tile, Res.string.android_device_media_body);

    /**
     * The lookup scans entries in declaration order and returns the first whose action equals the
     * argument, so if two entries shared a DeviceAction the earlier one would win; a DeviceAction
     * with no entry makes first throw NoSuchElementException.
     */
    companion object {
        /** The entry for [action]; throws if none matches. */
        fun of(action: DeviceAction): AndroidAction = entries.first { it.action == action }
    }
}
