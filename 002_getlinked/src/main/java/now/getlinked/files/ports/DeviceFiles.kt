package now.getlinked.files.ports

import now.getlinked.files.domain.DeviceFile

/** Files of a device, addressed by its fingerprint. */
interface DeviceFiles {

    /** The folder's children, or null when unreadable. */
    fun list(fingerprint: String, folder: String): List<DeviceFile>?

    fun download(fingerprint: String, path: String, hostFolder: String): Boolean

    /**
     * Like download, these give only a Boolean outcome, so no error detail reaches the caller.
     */
    fun upload(fingerprint: String, hostFile: String, folder: String): Boolean

    fun makeFolder(fingerprint: String, path: String): Boolean

    fun move(fingerprint: String, from: String, to: String): Boolean

    fun delete(fingerprint: String, path: String): Boolean
}
