package now.getlinked.mac.remote.adapters

import now.getlinked.link.domain.linkJson
import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.remote.ports.RemotePinStore
import now.getlinked.remote.ports.SavedPin

/** [RemotePinStore] keeping the PIN's verifier and remembered devices in the Keychain, as JSON. */
class SecureRemotePinStore(
    private val secure: SecureStore,
    private val account: String = ACCOUNT,
) : RemotePinStore {
    // Unreadable contents count as no PIN, so a damaged entry can be replaced by choosing again.
    override fun load(): SavedPin? = secure.read(account)?.let { bytes ->
        runCatching { linkJson.decodeFromString(SavedPin.serializer(), bytes.decodeToString()) }.getOrNull()
    }

    override fun save(saved: SavedPin?) {
        if (saved == null) secure.delete(account)
        else secure.write(account, linkJson.encodeToString(SavedPin.serializer(), saved).encodeToByteArray())
    }

    private companion object {
        const val ACCOUNT = "remote-pin"
    }
}
