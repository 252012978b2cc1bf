@file:JvmName("DeviceSetupPresenterKt")

package now.getlinked.mac.link.presenters

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.link.domain.LinkPeer
import now.getlinked.settings.domain.DeviceSettings

/** An empty feature list counts as having a camera; a reported
 * list is authoritative. */
val LinkPeer.hasCamera: Boolean
    get() = features.isEmpty() || offers("camera")

/**
 * Every feature missing from the set is switched off. For example, {Files} sets files true and the
 * other five flags false.
 */
internal fun DeviceSettings.chosen(chosen: Set<DeviceFeature>) = copy(
    extend = DeviceFeature.Extend in chosen,
    notifications = DeviceFeature.Notifications in chosen,
    clipboard = DeviceFeature.Clipboard in chosen,
    files = DeviceFeature.Files in chosen,
    showScreen = DeviceFeature.Mirror in chosen,
    control = DeviceFeature.Input in chosen,
)
