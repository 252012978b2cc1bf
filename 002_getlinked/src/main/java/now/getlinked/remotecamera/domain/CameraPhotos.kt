package now.getlinked.remotecamera.domain

/** File names for saved camera photos; characters unsafe in file names
 *  are replaced with spaces. */
object CameraPhotos {
    private val unsafe = Regex("[/\\\\:*?\"<>|\\p{Cntrl}]")

    /**
     * Only the device is cleaned, and at is used as given: "Cam:1" gives "Link Cam 1 <at>.png".
     */
    fun fileName(device: String, at: String): String =
        "Link ${device.replace(unsafe, " ").trim()} $at.png"
}
