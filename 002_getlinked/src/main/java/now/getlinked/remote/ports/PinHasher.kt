/*
 * Supplies salts and the derive function whose signature RemotePin.hash and matches take.
 */
package now.getlinked.remote.ports

interface PinHasher {
    fun salt(): ByteArray

    fun derive(pin: String, salt: ByteArray, iterations: Int): ByteArray
}
