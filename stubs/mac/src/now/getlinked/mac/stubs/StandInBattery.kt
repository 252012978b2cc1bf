// Stand-in for the Mac's battery (IOKit's power sources) off the Mac: a battery whose level and
// charging come from the setting LINK_MAC_BATTERY ("<level>" or "<level> charging"); without it the
// Mac has no battery, as a desktop Mac reads.
package now.getlinked.mac.stubs

import now.getlinked.battery.domain.Battery

class StandInBattery(setting: String?) {
    private val words = setting.orEmpty().trim().split(' ')
    private val battery = words[0].toIntOrNull()?.let { Battery.of(it, 100, charging = "charging" in words) }

    fun read(): Battery? = battery
}
