package now.getlinked.mac.telemetry.adapters

import java.io.File
import now.getlinked.BuildInfo
import now.getlinked.link.ports.LinkTracing
import now.getlinked.telemetry.adapters.Pseudonym
import now.getlinked.telemetry.application.Telemetry
import now.getlinked.telemetry.application.TelemetryLinkTrace

/**
 * Installs telemetry for the Mac host: the reporter sink, link tracing,
 * build and OS keys, forwarding of uncaught failures and the sweep of
 * hs_err crash logs.
 */
class MacTelemetry(
    resources: File,
    private val log: (String) -> Unit,
) {
    /**
     * The reporter is located only when arguments() gives a list. Otherwise the sink gets a null
     * path and no arguments.
     */
    private val sink = ReporterTelemetrySink(
        ReporterTelemetrySink.arguments()?.let { ReporterTelemetrySink.locate(resources) },
        ReporterTelemetrySink.arguments() ?: emptyList(),
        log,
    )

    /** [enabled] is whether telemetry is currently opted in. */
    fun start(enabled: Boolean) {
        Telemetry.install(sink, enabled)
        LinkTracing.trace = TelemetryLinkTrace
        Telemetry.key("platform", "mac")
        Telemetry.key("app_version", BuildInfo.VERSION_NAME)
        Telemetry.key("app_build", BuildInfo.BUILD_NUMBER)
        Telemetry.key("app_commit", BuildInfo.GIT_COMMIT)
        Telemetry.key("os_version", System.getProperty("os.version"))
        catchUncaught()
        // On a daemon thread, off the caller, so it never holds up exit.
        Thread({ HsErrReports.reportAndClear(sink, log) }, "Link crash files").apply {
            isDaemon = true
            start()
        }
    }

    /** Tags reports with this mac's device fingerprint. */
    fun mac(fingerprint: String) {
        Telemetry.key("device", fingerprint)
    }

    /** Identifies reports by a pseudonym of the account [uid], if any. */
    fun account(uid: String?) {
        // Only the pseudonym is passed on, never the raw uid. A null uid passes null to identify.
        Telemetry.identify(uid?.let { Pseudonym.of(it) })
    }

    fun close() {
        sink.close()
    }

    private fun catchUncaught() {
        // The previous handler is kept so failures are still passed on. Calling start twice would
        // chain this handler onto itself and report each failure twice.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            // reporting must never stop the hand-off below
            try {
                Telemetry.failure(error, "uncaught", "thread" to threadKind(thread))
            } catch (_: Throwable) {
            }
            // pass on to the previous handler, or print the trace
            if (before != null) before.uncaughtException(thread, error) else error.printStackTrace()
        }
    }

    /** Coarse thread category for reports. */
    private fun threadKind(thread: Thread): String = when {
        // AWT-EventQueue is the AWT/Swing event dispatch thread, counted here as the main thread.
        thread.name.startsWith("AWT-EventQueue") -> "main"
        // These are kotlinx.coroutines default dispatcher pool threads.
        thread.name.startsWith("DefaultDispatcher") -> "default"
        else -> "other"
    }
}
