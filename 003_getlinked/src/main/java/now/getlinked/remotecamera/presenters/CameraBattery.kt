package now.getlinked.remotecamera.presenters

/// Battery level in percent and whether it's charging.
data class CameraBattery(val percent: Int, val charging: Boolean)
