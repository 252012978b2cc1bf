package now.getlinked.settings.ui

import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.screen.domain.PictureQuality

/** The connection preferences the Settings panel edits. */
data class ConnectionSettings(val link: LinkRow, val wifiMbps: Int, val openAtLogin: Boolean,
                              val display: DisplayMode?, val confirmingReset: Boolean = false,
                              val useRelay: Boolean = false,
                              val pictureQuality: PictureQuality = PictureQuality(),
                              val nearby: Boolean = true,
                              val nearbyAccess: NearbyAccess = NearbyAccess.Ready,
                              val nearbyHotspot: NearbyHotspotChoice = NearbyHotspotChoice.Ask)
