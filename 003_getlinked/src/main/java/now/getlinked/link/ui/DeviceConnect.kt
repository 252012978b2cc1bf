package now.getlinked.link.ui

import org.jetbrains.compose.resources.DrawableResource

/**
 * Everything the device-card centre button needs, bundled so the Compose layer stays a pure
 * renderer: the live state (not-connected / connecting / connected), the connect and disconnect
 * actions, and a few display flags.
 */
class DeviceConnect(
    /** The glyph the button shows. */
    val icon: DrawableResource,
    val connected: Boolean,
    val busy: Boolean,
    val onConnect: () -> Unit,
    val onDisconnect: () -> Unit,
    /** A failed handshake: the button offers to try again. */
    val retry: Boolean = false,
    val pro: Boolean = false,
    /** Whether the device was found nearby. */
    val nearby: Boolean = false,
    val hotspot: Boolean = false,
)
