package now.getlinked.mac.install.presenters

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore

@OptIn(ExperimentalCoroutinesApi::class)
class InstallPresenterTest {
    @Test
    fun `SH-27 Get the app shows the APK link by default, switching to the Play Store is kept, and blank overrides keep the built-in links`() = runTest {
        val saved = mutableListOf<InstallSource>()
        val store = object : MacSettingsStore(MacSettings()) {
            override fun persist(settings: MacSettings) { saved += settings.installSource }
        }
        val links = InstallLinks.DEFAULT.overriddenBy(store = " ", apk = "https://example.org/link.apk")
        val install = InstallPresenter(store, links, backgroundScope)
        assertEquals("https://example.org/link.apk", install.state.value.url)
        install.select(InstallSource.Store)
        runCurrent()
        assertEquals(InstallSource.Store, install.state.value.source)
        assertEquals("https://play.google.com/store/apps/details?id=now.getlinked", install.state.value.url)
        assertEquals(listOf(InstallSource.Store), saved)
    }
}
