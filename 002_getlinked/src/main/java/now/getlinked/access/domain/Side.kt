package now.getlinked.access.domain

/** Which end of the pairing the app is driving. */
enum class Side { Device, Mac }
