package now.getlinked.mac.about.presenters

import now.getlinked.BuildInfo
import now.getlinked.about.ui.AboutAction
import now.getlinked.about.ui.AboutHost
import now.getlinked.about.ui.AboutUiState
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.telemetry.application.Telemetry

/**
 * The About window's behaviour on the Mac.
 *
 * What's shown is [state]; [onAction] opens each row through the Mac's [Launcher],
 * either a web page or the log file at [logPath].
 */
class AboutPresenter(
    private val launcher: Launcher,
    private val logPath: String,
) {
    /** What the About window shows. */
    val state: AboutUiState = AboutUiState(
        version = BuildInfo.VERSION_NAME,
        host = AboutHost.Mac,
        actions = listOf(
            AboutAction.Website,
            AboutAction.ShowLog,
            AboutAction.Licences,
        ),
    )

    /**
     * Every action is recorded by telemetry before its target opens, so it is counted even when
     * opening throws.
     */
    fun onAction(action: AboutAction) {
        Telemetry.action(action)
        when (action) {
            AboutAction.Website -> launcher.open("https://appmaker.example")
            // The log path goes to the launcher as a plain path, not a URL.
            AboutAction.ShowLog -> launcher.open(logPath)
            AboutAction.Licences -> launcher.open("https://appmaker.example/notices")
            AboutAction.Email -> launcher.open("mailto:hello@appmaker.example")
        }
    }
}
