package now.getlinked.presence

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import now.getlinked.presence.application.PresenceHeartbeat
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.domain.SeenAgo

@OptIn(ExperimentalCoroutinesApi::class)
class PresenceTest {
    @Test
    fun `LK-18 a device beating awake stays online through a failed beat, and reads as seen-ago once it sleeps or the Mac is offline`() = runTest {
        var seen: Seen? = null
        var beats = 0
        backgroundScope.launch {
            PresenceHeartbeat({ state -> if (++beats == 2) error("relay down"); seen = Seen(state, testScheduler.currentTime); true }).run()
        }
        advanceTimeBy(PresenceHeartbeat.BEAT_MS * 2 + 1)
        assertEquals(3, beats)
        val now = testScheduler.currentTime
        assertEquals(DevicePresence.Online, DevicePresence.of(connected = false, seen = seen, nowMs = seen!!.atMs + DevicePresence.ONLINE_WITHIN_MS))
        assertEquals(DevicePresence.LastSeen(seen!!.atMs), DevicePresence.of(false, seen, now, internet = false))
        assertEquals(DevicePresence.LastSeen(now), DevicePresence.of(false, Seen(Presence.Asleep, now), now))
        assertEquals(DevicePresence.Connected, DevicePresence.of(true, null, now))
        assertEquals(DevicePresence.Unknown, DevicePresence.of(false, null, now))
        assertEquals(SeenAgo.Minutes(59), SeenAgo.of(0, 3_599_999))
        assertEquals(SeenAgo.Yesterday, SeenAgo.of(0, 86_400_000))
    }
}
