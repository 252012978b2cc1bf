package now.getlinked.access

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.test.runTest
import now.getlinked.access.application.RequiredNotifications
import now.getlinked.access.domain.NotificationPermission
import now.getlinked.access.ports.AppNotifications

class RequiredNotificationsTest {
    @Test
    fun `PH-13 notifications are required until allowed, the first allow asks, after a refusal it opens settings, and refresh sees the change`() = runTest {
        var system = NotificationPermission.NotAsked
        val answer = NotificationPermission.Refused
        val did = mutableListOf<String>()
        val required = RequiredNotifications(object : AppNotifications {
            override suspend fun permission() = system
            override suspend fun ask() = answer.also { did += "ask"; system = it }
            override fun openSettings() { did += "settings" }
        })
        assertFalse(required.required)
        required.refresh()
        assertTrue(required.required)
        required.allow()
        required.allow()
        assertEquals(listOf("ask", "settings"), did)
        system = NotificationPermission.Allowed
        required.refresh()
        assertFalse(required.required)
    }
}
