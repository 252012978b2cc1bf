package now.getlinked.devicesharing.ui

/** Which of the Mac's ring, sound and files toggles are locked. */
data class MacPhoneLocks(val ring: Boolean, val sound: Boolean, val files: Boolean)
