package now.getlinked.codes

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.codes.application.CodeMirror
import now.getlinked.link.LinkPair
import now.getlinked.notifications.application.NotificationForwarder
import now.getlinked.notifications.domain.DeviceNotification
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.ports.NotificationActions
import now.getlinked.notifications.ports.NotificationSettings
import now.getlinked.notifications.ports.NotificationSource

class CodeMirrorTest {
    @Test
    fun `SH-28 a one-time code on a phone notification shows on the Mac, newest first and at most three, until the phone removes it`() {
        val pair = LinkPair()
        val settings = object : NotificationSettings {
            override val enabled = true
            override val mutedApps = setOf("org.example.muted")
        }
        val phone = NotificationForwarder(pair.phone, object : NotificationSource { override fun active() = emptyList<DeviceNotification>() },
            object : NotificationActions {
                override fun perform(key: String, index: Int, text: String?) = Unit
                override fun dismiss(key: String) = Unit
            }, object : NotificationSettings { override val enabled = true; override val mutedApps = emptySet<String>() }, ownApp = "now.getlinked")
        var now = 0L
        val codes = CodeMirror(pair.mac, settings, clock = { ++now })
        pair.open()
        fun post(key: String, text: String, app: String = "org.example.bank") =
            phone.posted(DeviceNotification(NotificationItem(key, app, "Bank", "Bank", text, `when` = now)))
        post("k1", "Your sign-in code is 482913")
        assertEquals(listOf("482913"), codes.codes.value.map { it.code?.code })
        post("k1", "Thanks for signing in")
        post("m", "Your code is 111111", app = "org.example.muted")
        post("k2", "Use 222222 to verify")
        post("k3", "Code: 333333")
        post("k4", "Your code is 444444")
        assertEquals(listOf("444444", "333333", "222222"), codes.codes.value.map { it.code?.code })
        phone.removed("k4")
        assertEquals(listOf("333333", "222222"), codes.codes.value.map { it.code?.code })
    }
}
