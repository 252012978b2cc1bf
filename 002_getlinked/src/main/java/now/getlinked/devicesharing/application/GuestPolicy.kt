/*
 * Filters what a peer reached through a device share may send, receive and open, and trims the
 * link profile and two sound messages it sees. Each check first resolves the peer's share via
 * shareOf: peers without an active share fall back to an account-only rule, while shared peers are
 * matched against the grant table for the share's kind. Grants are filtered by the share's perms
 * (minus unservable features) and, for hosted sessions, by the guest's plan capabilities. The
 * shares, coverage and unservable suppliers are read afresh on every call, so changes take effect
 * on the next message.
 */
package now.getlinked.devicesharing.application

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.PeerFilter
import now.getlinked.share.domain.ShareMessages
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.RingMode
import now.getlinked.store.domain.Capability
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvremote.domain.TvKey

/**
 * Decides which control messages and data channels a peer may exchange on the grounds of **a share**,
 * decided **per message type** against that share's permissions.
 *
 * **Default deny, message by message.** A type no grant names is refused; only transport messages
 * and `rtc.` messages always pass. A peer without an active share passes only when it belongs to
 * the account.
 *
 * The grants are read from the share's [DeviceShare.perms] with the features this host cannot serve
 * removed.
 */
internal class GuestPolicy(
    /** The shares by scope. */
    private val shares: () -> Map<String, DeviceShare>,
    /** Whether the owner covers sessions hosted by a guest. */
    private val ownerCovered: () -> Boolean,
    /**
     * The capabilities a hosted guest's plan covers, read for *who is asking*. Defaults to the
     * share's guest capabilities.
     */
    private val guestPlan: (LinkPeer, DeviceShare) -> Set<Capability> = { _, share -> share.guestCaps },
    /** Features this host cannot serve: their grants drop out. */
    private val unservable: () -> Set<ShareFeature> = { emptySet() },
) : PeerFilter {

    // Returns a reason string to refuse the peer, or null to let it through; a peer whose origin
    // is not Shared is never refused here, whatever its origin.
    override fun refuses(peer: LinkPeer): String? {
        val shared = peer.origin as? PeerOrigin.Shared ?: return null
        // A scope missing from the current map means the share is gone, which is reported apart
        // from a share that exists but is not Active.
        val share = shares()[shared.scope] ?: return "share removed"
        if (share.state != ShareState.Active) return "share paused"
        // A hosted session also needs the owner's coverage.
        if (shared.hosted && !ownerCovered()) return "share paused"
        // Unlike shareOf, this is the only check that consults ownerCovered, so the message-level
        // checks below assume refuses already ran.
        return null
    }

    override fun inbound(peer: LinkPeer, message: ControlMessage): Boolean {
        // A null shareOf covers a non-shared peer, a missing share and a non-Active share; only
        // the Account origin passes then, so a Shared peer whose share is paused or removed gets
        // false.
        val (share, guestHosted) = shareOf(peer) ?: return peer.origin == PeerOrigin.Account
        // Power keys need the share's power permission.
        if (guestHosted && share.kind == ShareKind.Tv && message.type == "tv.key" &&
            isPower(message) && !share.tvPerms.power
        ) return false
        // The plan capabilities are applied only for hosted sessions; with null caps, grants skip
        // their plan gate entirely.
        val caps = if (guestHosted) guestPlan(peer, share) else null
        // Inbound traffic on a hosted session is checked against the toHost sets, otherwise
        // against fromHost; outbound uses the opposite direction.
        return permits(message.type, share, toHost = guestHosted, caps = caps)
    }

    override fun outbound(peer: LinkPeer, type: String): Boolean {
        val (share, guestHosted) = shareOf(peer) ?: return peer.origin == PeerOrigin.Account
        // Outbound messages pass null caps, so a grant's plan never gates what this side sends.
        return permits(type, share, toHost = !guestHosted, caps = null)
    }

    override fun channel(peer: LinkPeer, channel: ChannelId, outbound: Boolean): Boolean {
        val (share, guestHosted) = shareOf(peer) ?: return peer.origin == PeerOrigin.Account
        // Direction follows the same flip as messages: for example outbound on a non-hosted
        // session gives toHost = true, so toHostChannels are searched.
        val toHost = if (outbound) !guestHosted else guestHosted
        // For hosted sessions the plan gate applies to channels in both directions, unlike message
        // checks, which apply it only to inbound traffic.
        val caps = if (guestHosted) guestPlan(peer, share) else null
        return grants(share, caps).any { (if (toHost) it.toHostChannels else it.fromHostChannels).contains(channel) }
    }

    override fun profile(peer: LinkPeer, usual: LinkProfile): LinkProfile {
        // Peers without an active share keep the usual profile untouched.
        val (share) = shareOf(peer) ?: return usual
        // Only the features some grant turns on are advertised.
        val features = grants(share, null).flatMap { it.features }
        // Null feature lists stay null; a non-null list keeps its order and drops any entry no
        // enabled grant names.
        return usual.copy(
            features = usual.features?.filter { it in features },
            peerFeatures = usual.peerFeatures?.filter { it in features },
        )
    }

    override fun shape(peer: LinkPeer, message: ControlMessage, outbound: Boolean): ControlMessage? {
        // Shaping applies only to peers with an active share and only to the two sound types;
        // returning null discards the message, and the direction flag does not change the result.
        shareOf(peer) ?: return message
        return when (message.type) {
            "phone.sound.set" -> soundSet(message)
            "phone.sound.state" -> soundState(message)
            else -> message
        }
    }

    // The Boolean is the origin's hosted flag, destructured by callers as guestHosted.
    private fun shareOf(peer: LinkPeer): Pair<DeviceShare, Boolean>? {
        val shared = peer.origin as? PeerOrigin.Shared ?: return null
        val share = shares()[shared.scope] ?: return null
        return if (share.state == ShareState.Active) share to shared.hosted else null
    }

    private fun permits(type: String, share: DeviceShare, toHost: Boolean, caps: Set<Capability>?): Boolean {
        // Transport messages and anything with the rtc. prefix pass before grants are consulted,
        // even when no grant is enabled.
        if (type in TRANSPORT || type.startsWith(RTC)) return true
        // A type is allowed when at least one enabled grant lists it, so overlapping grants (for
        // example the ACCESS sets on several TV grants) open it if any one is on.
        return grants(share, caps).any { if (toHost) type in it.toHost else type in it.fromHost }
    }

    // getValue throws NoSuchElementException for a kind with no entry in GRANTS.
    private fun grants(share: DeviceShare, caps: Set<Capability>?) =
        GRANTS.getValue(share.kind).filter {
            // unservable() is re-read and subtracted from the perms for every grant tested.
            it.shared(share.perms.without(unservable())) && (caps == null || it.covers(caps))
        }

    // A missing key, a non-primitive key or JSON null counts as a power key, so such tv.key
    // messages are blocked without the power permission.
    private fun isPower(message: ControlMessage): Boolean {
        val key = (message.body["key"] as? JsonPrimitive)?.contentOrNull
        return key == TvKey.PowerOff.wire || key == TvKey.PowerOn.wire || key == null
    }

    /**
     * Keeps a known stream with its non-negative level and mute flag, and a known ring mode; the
     * rest of the body is dropped.
     */
    private fun soundSet(message: ControlMessage): ControlMessage? {
        val body = message.body
        // A stream is kept only when PhoneStream.of recognises it, and level and muted are kept
        // only alongside a known stream.
        val stream = body.text("stream")?.takeIf { PhoneStream.of(it) != null }
        val kept = buildMap {
            if (stream != null) {
                put("stream", JsonPrimitive(stream))
                // int() rejects string primitives and fractional or out-of-range numbers, so
                // "level": "3" or 3.5 is dropped; negative levels are dropped too.
                body.int("level")?.takeIf { it >= 0 }?.let { put("level", JsonPrimitive(it)) }
                body.bool("muted")?.let { put("muted", JsonPrimitive(it)) }
            }
            // ringMode is kept independently of the stream, so
            // {"stream":"bogus","level":3,"ringMode":<known>} reduces to just the ring mode.
            body.text("ringMode")?.takeIf { RingMode.of(it) != null }
                ?.let { put("ringMode", JsonPrimitive(it)) }
        }
        // A frame left with nothing to change is dropped.
        return if (kept.keys.any { it == "level" || it == "muted" || it == "ringMode" }) {
            // A frame with only a known stream and nothing else is not kept, because stream alone
            // is not in the checked keys.
            message.copy(body = JsonObject(kept))
        } else {
            null
        }
    }

    // Rebuilds the state frame from a known ring mode, the volume rows naming a known stream and
    // an optional silentAllowed flag; any other key is dropped.
    private fun soundState(message: ControlMessage): ControlMessage? {
        val body = message.body
        // Without a recognised ring mode the whole state frame is dropped, whatever volumes it
        // carries.
        val ringMode = body.text("ringMode")?.takeIf { RingMode.of(it) != null } ?: return null
        // A missing or non-array volumes becomes an empty list; surviving rows are kept whole,
        // including any extra fields they carry.
        val volumes = (body["volumes"] as? JsonArray).orEmpty().filter { row ->
            val stream = (row as? JsonObject)?.text("stream")?.let(PhoneStream::of)
            stream != null
        }
        return message.copy(
            body = JsonObject(
                buildMap<String, JsonElement> {
                    // volumes is always written, so the shaped body carries an array even when
                    // every row was filtered out.
                    put("volumes", JsonArray(volumes))
                    put("ringMode", JsonPrimitive(ringMode))
                    body.bool("silentAllowed")?.let { put("silentAllowed", JsonPrimitive(it)) }
                },
            ),
        )
    }

    // Only string primitives yield text; numbers, booleans and JSON null give null.
    private fun JsonObject.text(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

    // String primitives are rejected, so a quoted number never reads as an Int.
    private fun JsonObject.int(key: String): Int? = (get(key) as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull

    // Only unquoted true or false are read; "true" as a string gives null.
    private fun JsonObject.bool(key: String): Boolean? = (get(key) as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull

    // One switchable slice of access: the message types and channels it opens in each direction
    // and the features it advertises, enabled by a perms check and optionally gated by plan
    // capabilities.
    private class Grant(
        /** Whether the share's perms enable it. */
        val shared: (SharePerms) -> Boolean,
        /** Host capabilities that back it: empty means the capability check does not apply. */
        val plan: Set<Capability> = emptySet(),
        /** The [LinkProfile.features] it turns on. */
        val features: List<String> = emptyList(),
        /** Message types sent toward the host. */
        val toHost: Set<String> = emptySet(),
        /** Message types sent from the host. */
        val fromHost: Set<String> = emptySet(),
        /** Data channels toward the host. */
        val toHostChannels: Set<ChannelId> = emptySet(),
        /** Data channels from the host. */
        val fromHostChannels: Set<ChannelId> = emptySet(),
    ) {
        /** Empty = no capability gate; else any owned capability backs the grant. */
        fun covers(caps: Set<Capability>) = plan.isEmpty() || plan.any { it in caps }
    }

    private companion object {
        /**
         * Transport types pass in both directions on every active share, regardless of perms.
         */
        val TRANSPORT = setOf("ping", "pong", "hello")
        const val RTC = "rtc."

        val ACCESS_TO_TV = setOf("access.ask", "access.cancel")
        val ACCESS_FROM_TV = setOf("access.state", "access.answer")

        /**
         * File sharing on phone shares uses the same type set both ways.
         */
        val SHARE_MESSAGES = ShareMessages.types.toSet()

        val MEDIA_TO_HOST = setOf("media.command", "media.route", "media.watch")
        val MEDIA_FROM_HOST = setOf("media.state", "media.artwork", "media.outputs")

        /**
         * Every phone grant needs PhonePerms; on a share whose perms are TvPerms none of them
         * applies.
         */
        val PHONE_GRANTS = listOf(
            Grant(
                shared = phone { it.ring },
                toHost = setOf("find.ring", "find.stop"),
                fromHost = setOf("find.state"),
            ),
            Grant(
                shared = phone { it.sound },
                features = listOf("sound"),
                toHost = setOf("phone.sound.set"),
                fromHost = setOf("phone.sound.state"),
            ),
            Grant(
                shared = phone { it.files },
                features = listOf("share"),
                toHost = SHARE_MESSAGES,
                fromHost = SHARE_MESSAGES,
                toHostChannels = setOf(ChannelId.shareData),
                fromHostChannels = setOf(ChannelId.shareData),
            ),
            Grant(
                shared = phone { it.media },
                features = listOf("media"),
                toHost = MEDIA_TO_HOST,
                fromHost = MEDIA_FROM_HOST,
            ),
        )

        /**
         * Grants whose check is just "it is TvPerms" are always on for a TV share, giving basic
         * remote keys, launch, text, icons, guest.plan and the screen offer/refusal exchange.
         */
        val TV_GRANTS = listOf(
            Grant(
                shared = { it is TvPerms },
                features = listOf("tv", "tv-remote"),
                toHost = setOf("tv.key", "tv.launch", "tv.text", "tv.icons", "guest.plan"),
                fromHost = setOf("tv.status", "tv.icon"),
            ),
            Grant(
                shared = tv { it.play },
                features = listOf("tv-play"),
                toHost = PlayMessages.TO_HOST,
                fromHost = PlayMessages.FROM_HOST,
                toHostChannels = setOf(ChannelId.playData),
            ),
            Grant(
                shared = { it is TvPerms },
                toHost = setOf("screen.offer"),
                fromHost = setOf("screen.refused"),
            ),
            Grant(
                shared = tv { it.screen },
                plan = setOf(Capability.Mirror, Capability.Extend),
                features = listOf("display", "input"),
                toHost = setOf(
                    "display.start", "display.stop", "display.show",
                    "display.brightness", "display.orientation", "display.touch",
                    "display.awake", "input.enter", "input.release",
                    "screen.started", "screen.stopped", "access.blocked",
                ) + ACCESS_TO_TV,
                fromHost = setOf(
                    "display.showing", "display.orientation", "display.stop",
                    "input.status", "input.leave", "screen.start",
                    "screen.stop",
                ) + ACCESS_FROM_TV,
                toHostChannels = setOf(
                    ChannelId.displayVideo, ChannelId.input,
                    ChannelId.screenVideo,
                ),
            ),
            Grant(
                shared = tv { it.view },
                plan = setOf(Capability.Mirror),
                features = listOf("screen"),
                toHost = setOf("screen.start", "screen.stop") + ACCESS_TO_TV,
                fromHost = setOf(
                    "screen.started",
                    "screen.stopped",
                    "screen.waiting",
                    "access.blocked",
                ) + ACCESS_FROM_TV,
                fromHostChannels = setOf(ChannelId.screenVideo),
            ),
            Grant(
                shared = tv { it.media },
                features = listOf("media"),
                toHost = MEDIA_TO_HOST + "phone.sound.set",
                fromHost = MEDIA_FROM_HOST + "phone.sound.state",
            ),
            Grant(
                shared = tv { it.files },
                features = listOf("files"),
                toHost = setOf(
                    "files.list", "files.stat", "files.read", "files.write",
                    "files.mkdir", "files.delete", "files.move",
                    "files.thumbnail",
                ) + ACCESS_TO_TV,
                fromHost = setOf(
                    "files.listing", "files.entry", "files.done",
                    "files.error", "files.changed",
                ) + ACCESS_FROM_TV,
                toHostChannels = setOf(ChannelId.files),
                fromHostChannels = setOf(ChannelId.files),
            ),
            Grant(
                shared = tv { it.notifications },
                features = listOf("notifications"),
                toHost = setOf(
                    "notif.dismiss", "notif.action", "app.icon.ask",
                ) + ACCESS_TO_TV,
                fromHost = setOf(
                    "notif.posted", "notif.snapshot", "notif.removed", "app.icon",
                ) + ACCESS_FROM_TV,
            ),
            // gated by the Cameras capability.
            Grant(
                shared = tv { it.camera },
                plan = setOf(Capability.Cameras),
                features = listOf("camera"),
                toHost = setOf("camera.start", "camera.stop") + ACCESS_TO_TV,
                fromHost = setOf("camera.started", "camera.stopped") + ACCESS_FROM_TV,
                fromHostChannels = setOf(ChannelId.cameraVideo),
            ),
        )

        /**
         * Only these two kinds have grant lists.
         */
        val GRANTS = mapOf(ShareKind.Tv to TV_GRANTS, ShareKind.Phone to PHONE_GRANTS)

        // Grant checks that apply only to one kind of share perms.
        fun tv(perm: (TvPerms) -> Boolean): (SharePerms) -> Boolean = { it is TvPerms && perm(it) }
        /**
         * These wrappers make a grant false for the other perms type instead of failing a cast, so
         * mismatched perms enable nothing beyond transport.
         */
        fun phone(perm: (PhonePerms) -> Boolean): (SharePerms) -> Boolean = { it is PhonePerms && perm(it) }
    }
}
