/*
 * Maps user events from the phone home screen, Android device views and device menus to a LinkNeed
 * that pairs a LinkAction with a device id. Each mapper is a standalone when expression with no
 * shared state. A null result means the event needs no feature.
 */
package now.getlinked.link.ui.shutdown

import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.link.domain.LinkAction
import now.getlinked.link.ui.AndroidAction
import now.getlinked.link.ui.AndroidDeviceEvent
import now.getlinked.link.ui.PhoneHomeEvent

/**
 * Which feature and device an event needs, or null if it needs none.
 * Events without their own device fall back to [focus].
 */
public fun PhoneHomeEvent.linkNeed(focus: String?): LinkNeed? = when (this) {
    // Object events carry no device of their own, so they take focus, which may itself be null;
    // data events use their own mac instead.
    PhoneHomeEvent.Connect -> LinkNeed(LinkAction.Connect, focus)
    is PhoneHomeEvent.ConnectMac -> LinkNeed(LinkAction.Connect, mac)
    PhoneHomeEvent.ControlMac -> LinkNeed(LinkAction.RemoteScreen, focus)
    is PhoneHomeEvent.ControlOtherMac -> LinkNeed(LinkAction.RemoteScreen, mac)
    PhoneHomeEvent.MacSound -> LinkNeed(LinkAction.Sound, focus)
    is PhoneHomeEvent.OpenSound -> LinkNeed(LinkAction.Sound, mac)
    is PhoneHomeEvent.BrowseFiles -> LinkNeed(LinkAction.BrowseFiles, mac)
    is PhoneHomeEvent.OpenTerminal -> LinkNeed(LinkAction.Terminal, mac)
    is PhoneHomeEvent.OpenDevice -> LinkNeed(LinkAction.Open, mac)
    is PhoneHomeEvent.OpenMedia -> LinkNeed(LinkAction.Sound, mac)
    is PhoneHomeEvent.SendFiles -> LinkNeed(LinkAction.SendFiles, mac)
    // Clipboard sending counts as SendFiles, so with focus "A" this yields LinkNeed(SendFiles,
    // "A").
    PhoneHomeEvent.SendClipboard -> LinkNeed(LinkAction.SendFiles, focus)
    else -> null
}

/**
 * Only Open, Connect and Act events yield a need, always for the event's own id with no fallback;
 * all other events give null.
 */
public fun AndroidDeviceEvent.linkNeed(): LinkNeed? = when (this) {
    is AndroidDeviceEvent.Open -> LinkNeed(LinkAction.Open, id)
    is AndroidDeviceEvent.Connect -> LinkNeed(LinkAction.Connect, id)
    is AndroidDeviceEvent.Act -> when (action) {
        // The inner when has no else branch, so as an expression it must cover every
        // AndroidAction; a new action will not compile until it is mapped here.
        AndroidAction.Send, AndroidAction.Clipboard -> LinkNeed(LinkAction.SendFiles, id)
        AndroidAction.Sound, AndroidAction.Media -> LinkNeed(LinkAction.Sound, id)
        AndroidAction.Mirror, AndroidAction.ShowOnTv -> LinkNeed(LinkAction.Mirror, id)
        AndroidAction.Look -> LinkNeed(LinkAction.Camera, id)
        AndroidAction.Remote -> LinkNeed(LinkAction.RemoteScreen, id)
        // Power needs the Connect feature.
        AndroidAction.Power -> LinkNeed(LinkAction.Connect, id)
        AndroidAction.Ring -> LinkNeed(LinkAction.Ring, id)
        // Share and About need no feature.
        AndroidAction.Share, AndroidAction.About -> null
    }
    else -> null
}

/**
 * Which feature a device menu action needs on [device], or null if it needs none.
 */
public fun MenuDeviceAction.linkNeed(device: String): LinkNeed? = when {
    // The == checks match single objects, while the is checks match any instance of Sound, Media,
    // Output or Access, whatever data it carries.
    this == MenuDeviceAction.Connect || this == MenuDeviceAction.HotspotConnect ||
        this == MenuDeviceAction.UseHotspot -> LinkNeed(LinkAction.Connect, device)
    this == MenuDeviceAction.Extend || this == MenuDeviceAction.ShowOnDevice -> LinkNeed(LinkAction.Extend, device)
    this == MenuDeviceAction.Mirror -> LinkNeed(LinkAction.Mirror, device)
    this == MenuDeviceAction.Camera || this == MenuDeviceAction.Look -> LinkNeed(LinkAction.Camera, device)
    this == MenuDeviceAction.OpenInFinder -> LinkNeed(LinkAction.Finder, device)
    this == MenuDeviceAction.SendFile -> LinkNeed(LinkAction.SendFiles, device)
    this == MenuDeviceAction.Ring -> LinkNeed(LinkAction.Ring, device)
    this == MenuDeviceAction.TvRemote -> LinkNeed(LinkAction.RemoteScreen, device)
    this is MenuDeviceAction.Sound -> LinkNeed(LinkAction.Sound, device)
    // Media, output, ask and access actions all need only Open.
    this is MenuDeviceAction.Media || this is MenuDeviceAction.Output ||
        this == MenuDeviceAction.AskBluetooth || this == MenuDeviceAction.AskMedia ||
        this is MenuDeviceAction.Access -> LinkNeed(LinkAction.Open, device)
    else -> null
}
