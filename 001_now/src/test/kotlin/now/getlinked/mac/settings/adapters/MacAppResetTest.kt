package now.getlinked.mac.settings.adapters

import java.nio.file.Files
import java.util.prefs.Preferences
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import now.getlinked.mac.link.ports.SecureStore

class MacAppResetTest {
    @Test
    fun `SH-16 reset deletes every Keychain item even past a stuck one, the settings and the data folder, and an unpackaged run isn't relaunched`() {
        val secrets = object : SecureStore {
            val items = MacAppReset.ACCOUNTS.associateWith { byteArrayOf(1) }.toMutableMap()
            override fun read(account: String) = items[account]
            override fun write(account: String, data: ByteArray) { items[account] = data }
            override fun delete(account: String) { if (account == "peers") error("locked"); items.remove(account) }
        }
        val root = Preferences.userRoot()
        val node = "now/getlinked/test-reset-${ProcessHandle.current().pid()}"
        root.node(node).put("showOnboarding", "false")
        val folder = Files.createTempDirectory("link").toFile().also { it.resolve("Messages.json").writeText("{}") }
        val log = mutableListOf<String>()
        val reset = MacAppReset(secrets, root.node(node), folder, bundle = null, log = log::add)
        reset.wipe()
        assertEquals(setOf("peers"), secrets.items.keys)
        assertFalse(root.nodeExists(node))
        assertFalse(folder.exists())
        assertEquals("Reset: Keychain item peers stayed: locked", log.first())
        assertFalse(reset.relaunch())
    }
}
