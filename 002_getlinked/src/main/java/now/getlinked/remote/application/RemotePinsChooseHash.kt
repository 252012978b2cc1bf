package now.getlinked.remote.application

import now.getlinked.remote.domain.PinHash
import now.getlinked.remote.domain.RemotePin

// Seal a new pin into a storable hash with a salt from the hasher.
internal class RemotePinsChooseHash(
    private val pin: String,
    private val remotePins: RemotePins,
) {
    /**
     * Salt comes from the hasher on every call and goes with derive.
     */
    fun invoke(): PinHash =
        RemotePin.hash(pin, remotePins.hasher::derive, remotePins.hasher.salt())
}
