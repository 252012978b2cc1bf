// Stand-in for macOS Notification Center off the Mac: each phone notification and summary shows as a balloon of a
// tray icon of its own (the AWT system tray, trayer under Xvfb), which stays as the delivered notification until it is
// opened or removed; a click on the balloon opens it as a click on a banner does on the Mac (the default action, read
// through UserNotificationMapping). It keeps the app's notification permission as the Mac does, in its own file under
// the Mac's home: not asked at first, asked with the system's prompt (Allow / Don't Allow, a Swing dialog), changed in
// its settings (another such dialog), and nothing shows unless allowed. It logs as LoggingNotificationCenter does,
// which answers the rest (notices).
package now.getlinked.mac.stubs

import java.awt.EventQueue
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask
import javax.swing.JOptionPane
import now.getlinked.access.domain.NotificationPermission
import now.getlinked.access.ports.AppNotifications
import now.getlinked.mac.notifications.adapters.LoggingNotificationCenter
import now.getlinked.mac.notifications.adapters.UserNotificationMapping
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary

class TrayNotificationCenter private constructor(
    private val logging: LoggingNotificationCenter,
    private val log: (String) -> Unit,
    /** The app's permission as the Mac keeps it: "Allowed" or "Refused", no file while not asked. */
    private val grant: File,
) : NotificationCenter by logging, AppNotifications {
    constructor(log: (String) -> Unit) : this(LoggingNotificationCenter(log), log, File(System.getProperty("user.home"), "Library/Preferences/notifications-stand-in"))

    override var onResponse: ((NotificationResponse) -> Unit)? = null
    override var onOpened: ((NotificationOpened) -> Unit)? = null

    /** The tray icon of each delivered notification by its identifier. */
    private val delivered = ConcurrentHashMap<String, TrayIcon>()

    private val image by lazy { Toolkit.getDefaultToolkit().getImage(TrayNotificationCenter::class.java.getResource("/status/status-wifi.png")) }

    override suspend fun permission(): NotificationPermission = granted()

    /** The system's prompt shows once; after an answer it returns that answer, as the Mac does. */
    override suspend fun ask(): NotificationPermission = granted().takeIf { it != NotificationPermission.NotAsked }
        ?: answer("\u201cLinked\u201d Would Like to Send You Notifications", "Notifications may include alerts, sounds and icon badges. These can be configured in Settings.", null)

    /** System Settings › Notifications › Linked: the user allows or refuses the app's notifications there. */
    override fun openSettings() {
        log("Open: notification settings")
        Thread { answer("Notifications", "Linked: allow notifications?", granted()) }.start()
    }

    override fun show(notification: MirroredNotification) {
        logging.show(notification)
        val n = notification.notification
        show(notification.identifier, UserNotificationMapping.header(notification), UserNotificationMapping.body(notification),
            listOf(notification.peer.value, n.key, n.app, n.title.orEmpty()))
    }

    override fun summarize(summary: NotificationSummary) {
        logging.summarize(summary)
        show(summary.identifier, summary.deviceName, summary.apps.joinToString(), listOf(summary.peer.value, UserNotificationMapping.SUMMARY_CATEGORY, null, null))
    }

    override fun remove(identifiers: List<String>) = identifiers.forEach { id -> delivered.remove(id)?.let(SystemTray.getSystemTray()::remove) }

    /** [info] is what the balloon carries, as a banner's user info does on the Mac: peer, key, app and title. */
    private fun show(identifier: String, title: String, body: String, info: List<String?>) {
        if (!SystemTray.isSupported() || granted() != NotificationPermission.Allowed) return
        val (peer, key, app, banner) = info
        val icon = TrayIcon(image)
        icon.addActionListener {
            if (delivered.remove(identifier, icon)) SystemTray.getSystemTray().remove(icon)
            UserNotificationMapping.response(UserNotificationMapping.DEFAULT_ACTION, peer, key, null)?.let { onResponse?.invoke(it) }
            UserNotificationMapping.opened(UserNotificationMapping.DEFAULT_ACTION, peer, app, banner, null)?.let { onOpened?.invoke(it) }
        }
        delivered.put(identifier, icon)?.let(SystemTray.getSystemTray()::remove)
        SystemTray.getSystemTray().add(icon)
        icon.displayMessage(title, body, TrayIcon.MessageType.NONE)
    }

    /** Asks with Allow / Don't Allow ([current] preselected) and keeps the answer; closing the dialog leaves it as it was. The
     * title stands in the pane too, for a screen without window titles. */
    private fun answer(title: String, message: String, current: NotificationPermission?): NotificationPermission {
        val options = arrayOf("Don\u2019t Allow", "Allow")
        val chosen = onScreen {
            JOptionPane.showOptionDialog(null, arrayOf(title, message), title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                options[if (current == NotificationPermission.Refused) 0 else 1])
        }
        if (chosen < 0) return granted()
        val answer = if (chosen == 1) NotificationPermission.Allowed else NotificationPermission.Refused
        synchronized(this) {
            grant.parentFile.mkdirs()
            grant.writeText(answer.name)
        }
        log("Notification Center: Linked's notifications ${answer.name.lowercase()}")
        return answer
    }

    @Synchronized
    private fun granted(): NotificationPermission =
        grant.takeIf { it.isFile }?.readText()?.trim()?.let(NotificationPermission::valueOf) ?: NotificationPermission.NotAsked

    /** Swing's dialogs run on its event thread; the caller waits there for the answer. */
    private fun <T> onScreen(dialog: () -> T): T =
        if (EventQueue.isDispatchThread()) dialog() else FutureTask { dialog() }.also(EventQueue::invokeLater).get()
}
