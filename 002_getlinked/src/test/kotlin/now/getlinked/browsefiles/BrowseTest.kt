package now.getlinked.browsefiles

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.browsefiles.application.BrowseClient
import now.getlinked.browsefiles.application.BrowseFolder
import now.getlinked.browsefiles.application.BrowseHost
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.ports.BrowseShares
import now.getlinked.browsefiles.ports.BrowseStorage
import now.getlinked.browsefiles.ports.BrowseStorage.Outcome
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.application.ShareSender
import now.getlinked.share.ports.Outgoing

@OptIn(ExperimentalCoroutinesApi::class)
class BrowseTest {
    private val pair = LinkPair()
    private val mac = pair.macPeer.fingerprint
    private val enabled = MutableStateFlow(true)
    private val sent = mutableListOf<List<String>>()
    private val asks = mutableListOf<String>()

    /** The Mac's home: Documents/report.pdf and notes.txt. */
    private val home = object : BrowseStorage {
        override val homeName = "ada"
        override fun list(path: BrowsePath, max: Int): Outcome<List<BrowseEntry>> = when (path.names) {
            emptyList<String>() -> Outcome.Done(listOf(BrowseEntry("Documents", folder = true), BrowseEntry("notes.txt", size = 5)))
            listOf("Documents") -> Outcome.Done(listOf(BrowseEntry("report.pdf", size = 9)))
            else -> Outcome.Missing
        }
        override fun pack(paths: List<BrowsePath>, maxPart: Long, progress: (Long, Long) -> Unit, cancelled: () -> Boolean) =
            Outcome.Done(paths.map { path ->
                object : Outgoing.File {
                    override val name = path.names.last()
                    override val mime = "application/octet-stream"
                    override val size = 0L
                    override fun read(max: Int) = ByteArray(0)
                    override fun close() = Unit
                }
            })
    }
    private val shares = object : BrowseShares {
        override fun send(to: Fingerprint, files: List<Outgoing.File>) = 1 to MutableStateFlow<ShareSender.Progress>(ShareSender.Progress.Done).also { sent += files.map { it.name } }
        override fun cancel(id: Int) = Unit
    }

    private fun TestScope.host() = BrowseHost(pair.mac, home, shares, enabled, { true }, emptyFlow(), backgroundScope,
        StandardTestDispatcher(testScheduler), { asks += it.name }, { testScheduler.currentTime })

    @Test
    fun `MD-7 a phone browses the Mac's home, opens a folder and downloads the selection, which comes as a share`() = runTest {
        host()
        val phone = BrowseClient(pair.phone, backgroundScope)
        pair.open()
        phone.open(mac)
        runCurrent()
        assertEquals(listOf("Documents", "notes.txt"), phone.state.value?.entries?.map { it.name })
        assertEquals("ada", phone.state.value?.home)
        phone.openFolder("Documents")
        runCurrent()
        phone.toggle("report.pdf")
        phone.download()
        runCurrent()
        assertEquals(listOf(listOf("report.pdf")), sent)
        assertEquals(listOf("report.pdf"), phone.state.value?.outcome?.names)
    }

    @Test
    fun `MD-6 a Mac with browsing off refuses and says so, passes one ask on, and tells the peers when it's turned on`() = runTest {
        enabled.value = false
        host()
        val other = BrowseClient(pair.phone, backgroundScope)
        pair.open()
        runCurrent()
        assertEquals(false, other.availability.value[mac]?.available)
        other.open(mac)
        runCurrent()
        assertEquals(BrowseFolder.Refused("off"), other.state.value?.folder)
        other.ask()
        other.ask()
        assertEquals(listOf("Pixel"), asks)
        enabled.value = true
        runCurrent()
        assertEquals(true, other.availability.value[mac]?.available)
    }
}
