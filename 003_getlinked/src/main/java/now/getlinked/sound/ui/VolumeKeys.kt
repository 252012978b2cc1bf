/*
 * Closed two-value choice, Mac or Phone, carrying no extra data.
 */
package now.getlinked.sound.ui

enum class VolumeKeys {
    Mac,
    Phone,
}
