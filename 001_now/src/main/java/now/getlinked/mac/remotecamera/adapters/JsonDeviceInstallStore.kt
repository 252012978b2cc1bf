package now.getlinked.mac.remotecamera.adapters

import kotlinx.serialization.json.Json
import now.getlinked.remotecamera.ports.DeviceInstallStore
import java.io.File

/** Keeps the installs in one JSON file; a failed load gives an empty map, a failed save is ignored. */
class JsonDeviceInstallStore(private val file: File) : DeviceInstallStore {
    /**
     * A missing file or unreadable JSON gives an empty map instead of throwing.
     */
    override fun load(): Map<String, String> = runCatching {
        Json.decodeFromString<Map<String, String>>(file.readText())
    }.getOrDefault(emptyMap())

    override fun save(installs: Map<String, String>) {
        runCatching {
            // Missing folders are created first, and any failure in creating or writing is
            // dropped.
            file.parentFile?.mkdirs()
            file.writeText(Json.encodeToString(installs))
        }
    }
}
