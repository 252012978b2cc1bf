package now.getlinked.link.ui

/**
 * The device's owner — the person a device belongs to — with an optional [photo] URL.
 */
data class DeviceOwner(val name: String, val photo: String? = null) {
    /** The short name: the first word of the trimmed name. */
    val firstName: String get() = name.trim().substringBefore(' ')
}
