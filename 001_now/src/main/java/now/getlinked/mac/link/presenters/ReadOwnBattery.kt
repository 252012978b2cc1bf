package now.getlinked.mac.link.presenters

import now.getlinked.battery.domain.Battery

/** Reads the own battery. */
suspend fun LinkFeatures.readOwnBattery(): Battery? = ownBattery()
