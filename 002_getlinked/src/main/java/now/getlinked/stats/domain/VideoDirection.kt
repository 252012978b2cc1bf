/*
 * Marks which way a video stream flows relative to the device.
 */
package now.getlinked.stats.domain

enum class VideoDirection { ToDevice, FromDevice }
