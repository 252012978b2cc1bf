package now.getlinked.stats

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TestTimeSource
import kotlinx.coroutines.runBlocking
import now.getlinked.link.LinkPair
import now.getlinked.stats.application.LinkStatsSampler

class LinkStatsSamplerTest {
    @Test
    fun `SH-25 Connected for counts from when the link came up, not from when the stats began to show`() = runBlocking {
        val pair = LinkPair()
        val clock = TestTimeSource()
        val sampler = LinkStatsSampler(pair.mac, timeSource = clock)
        pair.open()
        clock += 210.seconds
        sampler.sample()
        assertEquals(210L, sampler.stats.value[pair.phonePeer.fingerprint.value]?.connectedForSeconds)
    }
}
