package now.getlinked.stats.application

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.collections.ArrayDeque
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IpFamily
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.VideoCount
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsHistory
import now.getlinked.stats.domain.VideoDirection
import now.getlinked.stats.domain.VideoFormat
import now.getlinked.stats.domain.VideoStats

/**
 * Polls connected peers on an interval and turns successive link snapshots into per-device [DeviceStats]:
 * round-trip time, available send bandwidth, byte counters, a smoothed byte rate, per-channel video deltas
 * (fps and Mbps from [VideoCount] deltas; declared format from [formats]; frame drops from the
 * [VideoCount.dropped] deltas), plus the rolling [StatsHistory]; [DeviceStats] session time counts from when the
 * peer's session opened (from its first sample for a session opened before this sampler). Results are published in
 * [stats], keyed by the peer's fingerprint.
 *
 * [run] is a long-lived loop the owner launches in its own scope; cancelling that scope stops it.
 */
class LinkStatsSampler(
    private val link: LinkChannel,
    private val formats: (Fingerprint, VideoDirection) -> VideoFormat? = { _, _ -> null },
    /** The network reported for a peer, if known. */
    private val deviceNetwork: (Fingerprint) -> LinkNetwork? = { null },
    /** The direct network to a peer; only reported while the link route is [LinkRoute.Nearby]. */
    private val direct: (Fingerprint) -> DirectNetwork? = { null },
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val period: Duration = 1.toDuration(DurationUnit.SECONDS),
) {
    private class Seen(val since: TimeMark) {
        var at: TimeMark? = null
        var display: VideoCount = VideoCount.NONE
        var screen: VideoCount = VideoCount.NONE
        var remote: VideoCount = VideoCount.NONE
        var history: StatsHistory = StatsHistory.EMPTY
        var bytes: Long? = null
        var rate: Double? = null
        val drops = ArrayDeque<Long>()
    }

    private val seen = mutableMapOf<Fingerprint, Seen>()

    /** When each peer's current session opened, kept while sampling is off too. */
    private val opened = ConcurrentHashMap<Fingerprint, TimeMark>()

    init {
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) { opened[peer.fingerprint] = timeSource.markNow() }
            override fun closed(peer: LinkPeer) { opened.remove(peer.fingerprint) }
        })
    }

    private val mutableStats = MutableStateFlow<Map<String, DeviceStats>>(emptyMap())
    val stats: StateFlow<Map<String, DeviceStats>> = mutableStats.asStateFlow()

    /** Samples every [period] until cancelled or failed, then clears all state. */
    suspend fun run() {
        try {
            while (true) {
                sample()
                delay(period)
            }
        } finally {
            // Drop all per-peer state and published stats once sampling stops.
            seen.clear()
            mutableStats.value = emptyMap()
        }
    }

    /**
     * A single sampling pass over the connected peers; [run] calls this repeatedly.
     */
    suspend fun sample() {
        val peers = link.connected.value.map(LinkPeer::fingerprint)
        // Disconnected peers lose their state, so a returning peer starts a fresh session time and
        // history.
        seen.keys.retainAll(peers.toSet())
        val next = mutableMapOf<String, DeviceStats>()
        for (peer in peers) {
            // The session start is when the peer's session opened, else when it is first sampled.
            val prev = seen.getOrPut(peer) { Seen(opened[peer] ?: timeSource.markNow()) }
            next[peer.value] = rate(peer, prev)
        }
        // The whole map is replaced, so departed peers vanish from the published stats in one
        // update.
        mutableStats.value = next
    }

    private suspend fun rate(peer: Fingerprint, prev: Seen): DeviceStats {
        // Path stats are best-effort: any failure other than cancellation leaves them null.
        val stats = try {
            link.pathStats(peer)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val display = link.videoCount(peer, ChannelId.displayVideo)
        val screen = link.videoCount(peer, ChannelId.screenVideo)
        val remote = link.videoCount(peer, ChannelId.remoteVideo)
        // Null on a peer's first sample, when there is no previous mark, and when under 1 ms has
        // passed; either way no video stats or rate are computed. Example: 1500 ms gives 1.5
        // seconds.
        val seconds = prev.at?.elapsedNow()?.inWholeMilliseconds?.let { if (it > 0) it / 1000.0 else null }
        val video = seconds?.let {
            videoStats(
                peer = peer,
                prev = prev,
                d = display - prev.display,
                s = screen - prev.screen,
                e = remote - prev.remote,
                seconds = it,
            )
        }
        val bytes = stats?.let { it.bytesSent + it.bytesReceived }
        val last = prev.bytes
        // Needs a previous total and a usable window; a total below the last one is skipped, so
        // the smoothed rate keeps its old value.
        if (bytes != null && last != null && seconds != null && bytes >= last) {
            val sample = (bytes - last) / seconds
            // Each new sample is averaged with the previous rate, so older samples weigh half as
            // much each pass. Example: a rate of 1000 and a sample of 3000 give 2000.
            prev.rate = prev.rate?.let { (it + sample) / 2 } ?: sample
        }
        // When path stats are unavailable, the last known total is kept so the next delta has a
        // baseline.
        prev.bytes = bytes ?: prev.bytes
        // Marked after the deltas so the next window starts at this sample.
        prev.at = timeSource.markNow()
        prev.display = display
        prev.screen = screen
        prev.remote = remote
        prev.history = prev.history.plus(stats?.roundTripMs, video?.mbps, video?.fps)
        val history = prev.history
        return DeviceStats(
            device = peer.value,
            roundTripMs = stats?.roundTripMs,
            sendRoomMbps = stats?.sendRoomBps?.let { it / 1_000_000 },
            sentBytes = stats?.bytesSent ?: 0,
            receivedBytes = stats?.bytesReceived ?: 0,
            route = stats?.route ?: LinkRoute.Unknown,
            network = stats?.network ?: LinkNetwork.Unknown,
            connectedForSeconds = prev.since.elapsedNow().inWholeSeconds,
            video = video,
            history = history,
            family = stats?.family ?: IpFamily.Unknown,
            localCandidate = stats?.localType,
            remoteCandidate = stats?.remoteType,
            deviceNetwork = deviceNetwork(peer),
            direct = direct(peer).takeIf { stats?.route == LinkRoute.Nearby },
            bytesPerSecond = prev.rate,
            relay = stats?.relay,
        )
    }

    /** The per-channel throughput winner over one sample window, or null when idle and drop-free. */
    private fun videoStats(
        peer: Fingerprint,
        prev: Seen,
        d: VideoCount,
        s: VideoCount,
        e: VideoCount,
        seconds: Double,
    ): VideoStats? {
        // The channel with the most bytes wins; maxBy keeps the first on a tie, so display wins
        // ties and all-idle windows. Remote video also reports as ToDevice.
        val (count, direction) = listOf(
            d to VideoDirection.ToDevice,
            s to VideoDirection.FromDevice,
            e to VideoDirection.ToDevice,
        ).maxBy { (count, _) -> count.sentBytes + count.receivedBytes }
        // Dropped-frame deltas of the busiest channel, kept over the last DropWindow samples.
        val dropped = count.dropped
        // Recorded before the idle check, so idle windows still advance the drop history.
        prev.drops.addLast(dropped)
        // Keeps at most DropWindow entries by removing the oldest.
        while (prev.drops.size > DropWindow) prev.drops.removeFirst()
        if (count.sentBytes + count.receivedBytes == 0L && dropped == 0L) return null
        val format = formats(peer, direction)
        // Sent frames are preferred, then received ones; with neither, fps is null.
        val frames = count.sentFrames.takeIf { it > 0 } ?: count.receivedFrames.takeIf { it > 0 }
        // Example: 1,250,000 bytes over 1.0 second is 10,000,000 bits, or 10 Mbps.
        return VideoStats(
            direction = direction,
            format = format,
            fps = frames?.let { it / seconds },
            mbps = count.sentBytes.plus(count.receivedBytes).times(8) / 1_000_000.0 / seconds,
            droppedLastMinute = prev.drops.sum(),
            droppedRecently = prev.drops.takeLast(RecentDropWindow).sum(),
        )
    }

    // Field-wise difference; a counter lower than the previous one gives a negative delta.
    private operator fun VideoCount.minus(other: VideoCount) = VideoCount(
        sentFrames = sentFrames - other.sentFrames,
        sentBytes = sentBytes - other.sentBytes,
        dropped = dropped - other.dropped,
        receivedBytes = receivedBytes - other.receivedBytes,
        receivedFrames = receivedFrames - other.receivedFrames,
    )

    private companion object {
        /** Number of samples of drop history kept; one minute at the default one-second period. */
        const val DropWindow = 60

        /** The most recent samples of drop history counted as recent drops. */
        const val RecentDropWindow = 10
    }
}
