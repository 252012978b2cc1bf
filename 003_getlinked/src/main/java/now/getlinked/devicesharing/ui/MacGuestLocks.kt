/*
 * Holds four independent flags (extend, mirror, camera, files) as one immutable value.
 */
package now.getlinked.devicesharing.ui

data class MacGuestLocks(
    val extend: Boolean,
    val mirror: Boolean,
    val camera: Boolean,
    val files: Boolean,
)
