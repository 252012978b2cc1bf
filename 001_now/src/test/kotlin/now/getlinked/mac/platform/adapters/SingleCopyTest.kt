package now.getlinked.mac.platform.adapters

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SingleCopyTest {
    @Test
    fun `SH-1 a second launch finds the first copy's claim and stands down`() {
        val file = Files.createTempDirectory("link").resolve("running.lock").toFile()
        val first = SingleCopy(file)
        assertTrue(first.claim("/Applications/Link.app"))
        // As Main does: the second copy fails to claim, then reads the running copy's bundle to bring it forward.
        val second = SingleCopy(file)
        assertFalse(second.claim(SingleCopy.bundle()))
        assertEquals("/Applications/Link.app", second.running())
    }

    @Test
    fun `SH-1 a copy run outside a bundle claims with no path to bring forward`() {
        val file = Files.createTempDirectory("link").resolve("running.lock").toFile()
        assertTrue(SingleCopy(file).claim(SingleCopy.bundle()))
        assertNull(SingleCopy(file).running())
    }
}
