/*
 * Keeps the phone's live view of each connected television, keyed by fingerprint value and
 * published through the tvs StateFlow. Status messages arriving over the link channel rebuild a
 * television's entry from the stored favourites and cached icons. The client then asks for any
 * icons it lacks, and the Icon replies are cached and merged into that entry. When a session
 * closes, its entry is dropped. Favourite edits go to the store first and are then reapplied to
 * the live entry, and close cancels both listeners registered at construction.
 */
package now.getlinked.tvremote.application

import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.tvremote.domain.TvAppOrder
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvremote.domain.TvRemoteMessage
import now.getlinked.tvremote.domain.TvRemoteMessages
import now.getlinked.tvremote.domain.TvScreen
import now.getlinked.tvremote.ports.TvRemoteStore

/**
 * Everything the phone knows about its televisions.
 *
 * Each status message replaces the television's state wholesale rather than patching it.
 */
class TvRemoteClient(
    private val link: LinkChannel,
    private val store: TvRemoteStore,
) {

    private val state = MutableStateFlow<Map<String, TvRemoteState>>(emptyMap())
    val tvs: StateFlow<Map<String, TvRemoteState>> = state.asStateFlow()

    /**
     * Both listeners are registered while the object is being constructed, so messages can arrive
     * as soon as it exists.
     */
    private val registrations = listOf(
        link.handleInBackground(TvRemoteMessages) { peer, message ->
            when (message) {
                is TvRemoteMessage.Status -> status(peer.fingerprint, message)
                is TvRemoteMessage.Icon -> icon(peer.fingerprint, message)

                // Sent by this side; nothing to do.
                is TvRemoteMessage.Press, is TvRemoteMessage.Launch,
                is TvRemoteMessage.Text, is TvRemoteMessage.Icons,
                -> Unit
            }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                // The entry returns only when the television sends another status.
                state.update { it - peer.fingerprint.value }
            }
        }),
    )

    fun press(tv: Fingerprint, key: TvKey) = link.send(tv, TvRemoteMessages, TvRemoteMessage.Press(key.wire))

    fun launch(tv: Fingerprint, app: String) = link.send(tv, TvRemoteMessages, TvRemoteMessage.Launch(app))

    fun type(tv: Fingerprint, text: String) = link.send(tv, TvRemoteMessages, TvRemoteMessage.Text(text))

    fun toggleFavourite(tv: Fingerprint, app: String) {
        val favourites = store.favourites(tv.value)
        // Removing an existing favourite keeps the order of the rest, and a new one is appended at
        // the end.
        save(tv, if (app in favourites) favourites - app else favourites + app)
    }

    fun moveFavourite(tv: Fingerprint, app: String, by: Int) {
        val favourites = store.favourites(tv.value).toMutableList()
        // An app that is not already a favourite leaves both the store and the state untouched.
        val at = favourites.indexOf(app).takeIf { it >= 0 } ?: return
        favourites.removeAt(at)
        // The upper bound is the size after removal, so moving past the end appends. For example,
        // with [a, b, c], moving c by -5 gives at 2, removal leaves [a, b], and -3 coerces to 0,
        // giving [c, a, b].
        favourites.add((at + by).coerceIn(0, favourites.size), app)
        save(tv, favourites)
    }

    fun close() = registrations.forEach { it.cancel() }

    private fun save(peer: Fingerprint, favourites: List<String>) {
        store.saveFavourites(peer.value, favourites)
        state.update { current ->
            val own = current[peer.value] ?: return@update current
            current + (peer.value to own.copy(apps = TvAppOrder.of(own.apps, favourites), favourites = favourites))
        }
    }

    private fun status(peer: Fingerprint, status: TvRemoteMessage.Status) {
        val favourites = store.favourites(peer.value)

        // Only icons already stored, under a name the status itself used; names that are not short hex
        // are skipped.
        val icons = status.apps.mapNotNull { app ->
            val name = app.icon ?: return@mapNotNull null
            if (!ICON_NAME.matches(name)) return@mapNotNull null
            store.icon(peer.value, name)?.let { app.id to it }
        }.toMap()

        val received = TvRemoteState(
            limit = TvKeysLimit.fromWire(status.blocked),
            apps = TvAppOrder.of(status.apps, favourites),
            icons = icons,
            favourites = favourites,
            screenOn = TvScreen.fromWire(status.screen),
        )
        state.update { it + (peer.value to received) }

        // Every app naming an icon that did not resolve to stored bytes is requested by id,
        // including names that failed ICON_NAME.
        val missing = status.apps.filter { it.icon != null && it.id !in icons }.map { it.id }
        if (missing.isNotEmpty()) link.send(peer, TvRemoteMessages, TvRemoteMessage.Icons(missing))
    }

    private fun icon(peer: Fingerprint, icon: TvRemoteMessage.Icon) {
        if (!ICON_NAME.matches(icon.icon)) return
        // The length is checked before decoding, so oversized payloads are never decoded, and
        // malformed base64 drops the message without a trace.
        if (icon.png.length > MAX_ICON_BASE64) return
        val bytes = runCatching { Base64.decode(icon.png) }.getOrNull() ?: return

        store.saveIcon(peer.value, icon.icon, bytes)
        state.update { current ->
            val own = current[peer.value] ?: return@update current
            // State keys the icon by app id while the store keys it by icon name, which is how a
            // later status finds it again.
            current + (peer.value to own.copy(icons = own.icons + (icon.app to bytes)))
        }
    }

    private companion object {
        // Icon names come over the wire, so only short lowercase hex is accepted.
        val ICON_NAME = Regex("[0-9a-f]{1,32}")

        // Upper bound on the base64 length of a received icon.
        const val MAX_ICON_BASE64 = 512 * 1024
    }
}
