/*
 * Maps each connection medium to its icon; ConnectionLabel uses this for unknown or local reach
 * and for the network icon.
 */
@file:JvmName("ConnectionLabelKt")

package now.getlinked.link.domain

val ConnectionMedium.icon: ConnectionIcon
    get() = when (this) {
        ConnectionMedium.WiFi -> ConnectionIcon.WiFi
        ConnectionMedium.Ethernet -> ConnectionIcon.Ethernet
        ConnectionMedium.Hotspot -> ConnectionIcon.Hotspot
        ConnectionMedium.Cellular -> ConnectionIcon.Cellular
        ConnectionMedium.Usb -> ConnectionIcon.Usb
    }
