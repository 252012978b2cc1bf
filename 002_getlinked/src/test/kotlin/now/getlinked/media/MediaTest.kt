package now.getlinked.media

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.link.LinkPair
import now.getlinked.media.application.MediaMirror
import now.getlinked.media.application.MediaPublisher
import now.getlinked.media.application.PolledMediaSource
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaState
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.ports.MediaPlayback
import now.getlinked.media.ports.PlayerReading
import now.getlinked.media.ports.PolledPlayers

@OptIn(ExperimentalCoroutinesApi::class)
class MediaTest {
    private val pair = LinkPair()
    private val done = mutableListOf<MediaCommand>()
    private val song = NowPlaying("org.example.player", "Player", "Gymnopédie No. 1", "Erik Satie", durationMs = 200_000, playing = true)

    @Test
    fun `MD-18 the Mac watches what the phone plays, pauses it at once on the Mac, and sets a volume within range`() {
        var now = 1_000L
        val publisher = MediaPublisher(pair.phone, object : MediaPlayback {
            override fun perform(command: MediaCommand) { done += command }
            override fun route(id: String) = Unit
        }, { now })
        val mirror = MediaMirror(pair.mac) { now }
        pair.open()
        mirror.watch(true)
        assertEquals(setOf(pair.macPeer.fingerprint), publisher.watchers.value)
        publisher.update(MediaState(song, MediaVolume(8, 15)), null)
        val phone = pair.phonePeer.fingerprint
        assertEquals("Gymnopédie No. 1", mirror.peers.value[phone]?.state?.nowPlaying?.title)
        now = 2_000L
        mirror.perform(phone, MediaCommand.Pause)
        mirror.perform(phone, MediaCommand.SetVolume(40))
        assertEquals(listOf(MediaCommand.Pause, MediaCommand.SetVolume(40)), done)
        assertEquals(false, mirror.peers.value[phone]?.state?.nowPlaying?.playing)
        assertEquals(15, mirror.peers.value[phone]?.state?.volume?.level)
    }

    @Test
    fun `MD-18 a state sent while playing, some time after its snapshot, gives the Mac the live position`() {
        var now = 1_000L
        val publisher = MediaPublisher(pair.phone, object : MediaPlayback {
            override fun perform(command: MediaCommand) = Unit
            override fun route(id: String) = Unit
        }, { now })
        val mirror = MediaMirror(pair.mac) { now }
        pair.open()
        mirror.watch(true)
        val playing = song.copy(positionMs = 10_000, updatedAt = 1_000)
        publisher.update(MediaState(playing, MediaVolume(8, 15)), null)
        now = 4_000L
        publisher.update(MediaState(playing, MediaVolume(9, 15)), null)
        val shown = mirror.peers.value[pair.phonePeer.fingerprint]?.state
        assertEquals(9, shown?.volume?.level)
        assertEquals(13_000L, shown?.nowPlaying?.positionAt(now))
    }

    @Test
    fun `MD-20 the Mac's player is read only while a phone watches, and the phone's skip reaches it and is read back soon after`() = runTest {
        var playing = song
        val reads = mutableListOf<Long>()
        PolledMediaSource(pair.mac, object : PolledPlayers {
            override fun read() = PlayerReading(playing).also { reads += testScheduler.currentTime }
            override fun artwork(reading: PlayerReading): ByteArray? = null
            override fun perform(reading: PlayerReading?, command: MediaCommand) { done += command; playing = playing.copy(title = "Gnossienne No. 1") }
        }, { testScheduler.currentTime }, backgroundScope)
        val mirror = MediaMirror(pair.phone) { testScheduler.currentTime }
        pair.open()
        advanceTimeBy(5_000)
        assertEquals(emptyList(), reads)
        mirror.watch(true)
        runCurrent()
        val mac = pair.macPeer.fingerprint
        assertEquals("Gymnopédie No. 1", mirror.peers.value[mac]?.state?.nowPlaying?.title)
        mirror.perform(mac, MediaCommand.Next)
        runCurrent()
        advanceTimeBy(301)
        assertEquals(listOf<MediaCommand>(MediaCommand.Next), done)
        assertEquals("Gnossienne No. 1", mirror.peers.value[mac]?.state?.nowPlaying?.title)
        mirror.watch(false)
        runCurrent()
        val count = reads.size
        advanceTimeBy(5_000)
        assertEquals(count, reads.size)
    }
}
