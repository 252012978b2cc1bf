/*
 * Port for reading and writing a single nullable text value.
 */
package now.getlinked.nearby.ports

interface NearbyKnownStore {
    fun load(): String?
    fun save(text: String?)
}
