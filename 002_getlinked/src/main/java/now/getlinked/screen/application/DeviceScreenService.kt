/*
 * Asks connected peers to share their screens, forwards screen messages and video bytes to the
 * sink, and publishes each watched peer's picture settings as a StateFlow. Membership in the
 * watched set decides what gets through: Started, Waiting and video reach the sink only for
 * watched peers, and Stopped or a closed session takes a peer out of the set. Peers whose session
 * closed while watched are asked again when they reconnect. Handlers and listeners are registered
 * during construction, and close() cancels them.
 */
package now.getlinked.screen.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.screen.domain.LivePicture
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages
import now.getlinked.screen.domain.ScreenQuality
import now.getlinked.screen.ports.DeviceScreenSink

/** Watches connected devices' screens and tracks each window's picture settings. */
class DeviceScreenService(
    private val link: LinkChannel,
    private val sink: DeviceScreenSink,
    private val access: MacFeatureAccess? = null,
    private val route: (Fingerprint) -> LinkRoute? = { null },
    private val allowed: (Fingerprint) -> Boolean = { true },
    private val quality: () -> PictureQuality = { PictureQuality() },
) {
    private val mutableWatching = mutableSetOf<Fingerprint>()
    // Holds peers whose session closed while they were watched. opened() removes the entry, so
    // each reconnect re-asks at most once.
    private val lost = mutableSetOf<Fingerprint>()
    // Explicit per-peer requests. With no entry here, live() falls back to the default from
    // quality() for the peer's route.
    private val choices = mutableMapOf<Fingerprint, PictureChoice>()
    private val mutablePictures = MutableStateFlow<Map<Fingerprint, LivePicture>>(emptyMap())
    val pictures: StateFlow<Map<Fingerprint, LivePicture>> = mutablePictures.asStateFlow()

    // Stays null when there is no feature access. A refusal only drops the peer from the watched
    // set, and an allowance goes through show() again.
    private val unregister: (() -> Unit)? = access?.register(
        DeviceFeature.Mirror,
        object : MacFeatureAccess.Listener {
            override fun refused(peer: Fingerprint, block: FeatureBlock) {
                mutableWatching -= peer
            }

            override fun allowed(peer: Fingerprint) = show(peer)
        },
    )

    private val registrations = buildList {
        add(
            link.handle(ScreenMessages) { peer, message ->
                when (message) {
                    is ScreenMessage.Started ->
                        if (peer.fingerprint in mutableWatching) sink.started(peer.fingerprint, message.width, message.height)
                    is ScreenMessage.Stopped -> if (mutableWatching.remove(peer.fingerprint)) {
                        // Acts only if the peer was watched. Its choice and published picture are
                        // cleared before the sink hears the reason.
                        choices.remove(peer.fingerprint)
                        mutablePictures.value -= peer.fingerprint
                        sink.stopped(peer.fingerprint, message.reason)
                    }
                    is ScreenMessage.Rate -> {
                        val picture = mutablePictures.value[peer.fingerprint]
                        // A rate report updates an existing picture only. Reports for peers with
                        // no published picture are dropped.
                        if (picture != null) mutablePictures.value += peer.fingerprint to picture.copy(rate = message)
                    }
                    ScreenMessage.Waiting -> if (peer.fingerprint in mutableWatching) sink.waiting(peer.fingerprint)
                    is ScreenMessage.Start,
                    ScreenMessage.Stop,
                    ScreenMessage.Offer,
                    is ScreenMessage.Refused,
                    -> Unit
                }
            },
        )
        add(
            link.handle(ChannelId.screenVideo) { peer, body ->
                if (peer.fingerprint in mutableWatching) sink.video(peer.fingerprint, body)
            },
        )
        add(
            link.observeSessions(
                object : SessionListener {
                    override fun closed(peer: LinkPeer) {
                        // Only peers being watched are marked lost and reported to the sink as
                        // "disconnected". Their choices and published pictures are kept.
                        if (mutableWatching.remove(peer.fingerprint)) {
                            lost += peer.fingerprint
                            sink.stopped(peer.fingerprint, "disconnected")
                        }
                    }

                    override fun opened(peer: LinkPeer) {
                        // Re-asks only a peer that was lost and still offers "screen". Ordinary
                        // connects do nothing here.
                        if (lost.remove(peer.fingerprint) && peer.offers("screen")) {
                            ask(peer)
                        }
                    }
                },
            ),
        )
    }

    /** Fingerprints currently being watched. */
    val watching: Set<Fingerprint> get() = mutableWatching.toSet()

    /** Connected peers that offer the screen-mirror feature. */
    val available: List<LinkPeer> get() = link.connected.value.filter { it.offers("screen") }

    /** Ask a connected device to start sharing its screen. */
    fun show(fingerprint: Fingerprint) {
        val peer = link.connected.value.firstOrNull { it.fingerprint == fingerprint } ?: return
        ask(peer)
    }

    private fun ask(peer: LinkPeer) {
        val fingerprint = peer.fingerprint
        // The allowed check runs before the sink opens a window. If access.tried returns non-null,
        // the window is opened but nothing is watched or sent.
        if (!allowed(fingerprint)) return
        sink.open(peer)
        if (access?.tried(fingerprint, DeviceFeature.Mirror) != null) return
        // add() is false for an already-watched peer, so repeated show() calls send no second
        // request.
        if (mutableWatching.add(fingerprint)) {
            val live = live(fingerprint)
            mutablePictures.value += fingerprint to live
            link.send(fingerprint, ScreenMessages, live.asked)
        }
    }

    /** Stop watching; tells the device to stop if it was being watched. */
    fun stop(fingerprint: Fingerprint) {
        // Clearing lost stops a later reconnect from asking this peer again, even if it was not
        // watched.
        lost.remove(fingerprint)
        choices.remove(fingerprint)
        mutablePictures.value -= fingerprint
        if (mutableWatching.remove(fingerprint)) {
            link.send(fingerprint, ScreenMessages, ScreenMessage.Stop)
        }
    }

    /** Replace one window's complete picture request, or fall back to the default. */
    fun choose(fingerprint: Fingerprint, choice: PictureChoice?) {
        // Choices for unwatched peers are ignored. Passing null removes the explicit choice, so
        // the peer gets the route default again.
        if (fingerprint !in mutableWatching) return
        if (choice == null) choices.remove(fingerprint) else choices[fingerprint] = choice
        val live = live(fingerprint)
        mutablePictures.value += fingerprint to live
        link.send(fingerprint, ScreenMessages, live.asked)
    }

    /** Apply changed defaults to windows without explicit choices. */
    fun settingChanged() {
        // The published pictures are recomputed, and the last reported rate is kept. Watched
        // peers without explicit choices are sent the new request.
        mutablePictures.value = mutablePictures.value.mapValues { (fingerprint, value) ->
            live(fingerprint).copy(rate = value.rate)
        }
        // Iterates the recomputed map, so sent requests match the published ones. Peers with
        // explicit choices keep their request and are not re-sent.
        mutablePictures.value.forEach { (fingerprint, live) ->
            if (fingerprint in mutableWatching && fingerprint !in choices) {
                link.send(fingerprint, ScreenMessages, live.asked)
            }
        }
    }

    // An explicit choice overrides the saved default. For example, with no entry in choices,
    // choice and saved are the same value. Both qualities come from ScreenQuality.forRoute, one
    // without and one with the choice.
    private fun live(fingerprint: Fingerprint): LivePicture {
        val route = route(fingerprint)
        val saved = quality().choiceFor(PictureRoute.of(route))
        val choice = choices[fingerprint] ?: saved
        return LivePicture(
            route,
            choice,
            saved,
            ScreenQuality.forRoute(route),
            ScreenQuality.forRoute(route, choice),
        )
    }

    /** Detach from feature access and the link. */
    fun close() {
        unregister?.invoke()
        // The access listener is removed first, then every link handler and session listener is
        // cancelled.
        registrations.forEach { it.cancel() }
    }
}
