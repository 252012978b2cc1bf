/*
 * Loads and saves device installs as one string-to-string map.
 */
package now.getlinked.remotecamera.ports

interface DeviceInstallStore {

    fun load(): Map<String, String>
    fun save(installs: Map<String, String>)
}
