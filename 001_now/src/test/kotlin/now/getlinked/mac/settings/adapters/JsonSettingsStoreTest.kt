package now.getlinked.mac.settings.adapters

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import now.getlinked.mac.settings.ports.MacSettings

class JsonSettingsStoreTest {
    @Test
    fun `SH-8 SH-13 SH-24 settings changed in the app are there after a restart, and an unreadable file starts from the defaults`() {
        val file = File(Files.createTempDirectory("settings").toFile(), "settings.json")
        val store = JsonSettingsStore(file)
        store.update { it.copy(showOnboarding = true, autoConnect = false, receiveShares = false, shareReports = true, reportsAnswered = true) }
        store.close()
        val again = JsonSettingsStore(file).settings.value
        assertEquals(listOf(true, false, false, true, true), with(again) { listOf(showOnboarding, autoConnect, receiveShares, shareReports, reportsAnswered) })

        file.writeText("[not settings")
        val log = mutableListOf<String>()
        assertEquals(MacSettings(), JsonSettingsStore(file, log::add).settings.value)
        assertTrue(File(file.parentFile, "settings.json.unreadable").isFile && log.single().contains("starting from the defaults"))
    }
}
