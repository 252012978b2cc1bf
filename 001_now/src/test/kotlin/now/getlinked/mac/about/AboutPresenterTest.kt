package now.getlinked.mac.about

import kotlin.test.*
import kotlinx.coroutines.runBlocking
import now.getlinked.about.ui.AboutAction
import now.getlinked.legal.ui.*
import now.getlinked.mac.about.presenters.AboutPresenter
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.ui.resources.Res

class AboutPresenterTest {
    @Test
    fun `SH-22 About opens the website, the log and the notices, and Terms and Privacy read as text`() {
        val opened = mutableListOf<String>()
        val about = AboutPresenter(object : Launcher {
            override fun open(target: String) { opened += target }
            override fun reveal(paths: List<String>) = Unit
        }, "/tmp/link.log")
        about.state.actions.forEach(about::onAction)
        assertEquals(listOf("https://appmaker.example", "/tmp/link.log", "https://appmaker.example/notices"), opened)
        LegalDocument.entries.forEach { document ->
            assertTrue(parseLegal(runBlocking { Res.readBytes(document.file) }.decodeToString()).isNotEmpty(), document.name)
        }
    }
}
