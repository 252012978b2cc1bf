package now.getlinked.remote.application

import now.getlinked.remote.domain.PinHash
import now.getlinked.remote.domain.RemotePin

// Whether a typed pin matches a stored hash.
internal class RemotePinsCheckRight(
    private val pin: String,
    private val hash: PinHash,
    private val remotePins: RemotePins,
) {
    /**
     * Uses the same hasher derive as RemotePinsChooseHash, so stored hashes stay comparable.
     */
    fun invoke(): Boolean =
        RemotePin.matches(pin, hash, remotePins.hasher::derive)
}
