// Stand-in for macOS Notification Center off the Mac: each phone notification and summary shows as a balloon of a
// tray icon of its own (the AWT system tray, trayer under Xvfb), and a click on the balloon opens it as a click on a
// banner does on the Mac (the default action, read through UserNotificationMapping). It logs as
// LoggingNotificationCenter does, which answers the rest (notices, permission).
package now.getlinked.mac.stubs

import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import now.getlinked.mac.notifications.adapters.LoggingNotificationCenter
import now.getlinked.mac.notifications.adapters.UserNotificationMapping
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary

class TrayNotificationCenter private constructor(private val logging: LoggingNotificationCenter) : NotificationCenter by logging {
    constructor(log: (String) -> Unit) : this(LoggingNotificationCenter(log))

    override var onResponse: ((NotificationResponse) -> Unit)? = null
    override var onOpened: ((NotificationOpened) -> Unit)? = null

    /** What the balloon showing now carries, as a banner's user info does on the Mac: peer, key, app and title. */
    @Volatile private var balloon: List<String?>? = null

    private val icon by lazy {
        TrayIcon(Toolkit.getDefaultToolkit().getImage(TrayNotificationCenter::class.java.getResource("/status/status-wifi.png"))).apply {
            addActionListener {
                val (peer, key, app, title) = balloon ?: return@addActionListener
                UserNotificationMapping.response(UserNotificationMapping.DEFAULT_ACTION, peer, key, null)?.let { onResponse?.invoke(it) }
                UserNotificationMapping.opened(UserNotificationMapping.DEFAULT_ACTION, peer, app, title, null)?.let { onOpened?.invoke(it) }
            }
            SystemTray.getSystemTray().add(this)
        }
    }

    override fun show(notification: MirroredNotification) {
        logging.show(notification)
        val n = notification.notification
        show(UserNotificationMapping.header(notification), UserNotificationMapping.body(notification), listOf(notification.peer.value, n.key, n.app, n.title.orEmpty()))
    }

    override fun summarize(summary: NotificationSummary) {
        logging.summarize(summary)
        show(summary.deviceName, summary.apps.joinToString(), listOf(summary.peer.value, UserNotificationMapping.SUMMARY_CATEGORY, null, null))
    }

    private fun show(title: String, body: String, info: List<String?>) {
        if (!SystemTray.isSupported()) return
        balloon = info
        icon.displayMessage(title, body, TrayIcon.MessageType.NONE)
    }
}
