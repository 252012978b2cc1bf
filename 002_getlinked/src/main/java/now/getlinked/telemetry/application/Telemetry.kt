package now.getlinked.telemetry.application

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import now.getlinked.telemetry.domain.TelemetryText
import now.getlinked.telemetry.domain.TraceId
import now.getlinked.telemetry.ports.TelemetrySink

/**
 * Telemetry facade for view-models and app state. Screens, presses, actions, steps and failures go
 * to the installed [TelemetrySink] while telemetry is enabled, tagged with the current trace id
 * (see [current]).
 */
public object Telemetry {

    /**
     * Volatile so a sink installed on one thread is seen by calls on others.
     */
    @Volatile
    private var sink: TelemetrySink = TelemetrySink.None

    /** The master gate; changing it is mirrored into the active sink. */
    @Volatile
    @get:JvmName("isEnabled")
    public var enabled: Boolean = false
        set(value) {
            field = value
            // Runs on every assignment, even an unchanged value, so the sink sees every toggle.
            sink.enable(value)
        }

    /** Trace id bound by [within] and [context]. */
    private val local = TraceLocal()
    /**
     * One pair, so the trace and its time mark are always read together.
     */
    @Volatile
    private var lastAction: Pair<TraceId, TimeMark>? = null
    @Volatile
    public var currentScreen: String? = null
        private set

    /** Clock for the [ACTION_WINDOW] fallback; replaceable. */
    @Volatile
    public var timeSource: TimeSource = TimeSource.Monotonic

    /** Installs [sink] and applies [enabled] to it. */
    public fun install(sink: TelemetrySink, enabled: Boolean) {
        // The sink must be set first: the `enabled` setter then mirrors into the new sink, not the
        // old one.
        this.sink = sink
        this.enabled = enabled
    }

    /** Sets or clears the account pseudonym. */
    public fun identify(pseudonym: String?) {
        sink.user(pseudonym?.let(TelemetryText::token))
    }

    /** Clears the user id and resets the sink after the account is deleted. */
    public fun accountDeleted() {
        // The user is cleared before the reset.
        sink.user(null)
        sink.reset()
    }

    /** Sets a key on the sink. Values that encode to nothing are skipped. */
    public fun key(name: String, value: Any?) {
        val encoded = TelemetryText.value(value) ?: return
        sink.key(TelemetryText.token(name), encoded)
    }

    /** Records a normalized route and, while telemetry is enabled, adds a breadcrumb and reports
     *  the screen to the sink. Repeated redraws of the same route are ignored. */
    public fun screen(name: String) {
        val screen = TelemetryText.token(name)
        // Compared after normalizing, so names that normalize the same count as a redraw.
        if (screen == currentScreen) return
        // Tracked even while disabled, so later presses and actions name the right screen.
        currentScreen = screen
        if (!enabled) return
        sink.breadcrumb("screen $screen")
        sink.screen(screen)
    }

    /** Adds a breadcrumb for a control press on the current screen. */
    public fun press(kind: String) {
        if (!enabled) return
        sink.breadcrumb(line("press", listOf("control" to kind, "screen" to currentScreen)))
    }

    /** Starts an action for a UI event, named by [TelemetryText.eventName]. */
    public fun action(event: Any): TraceId =
        action(TelemetryText.eventName(event))

    /**
     * Starts a new action and returns its trace id. The action becomes the fallback trace for
     * [current]; while telemetry is enabled it also adds a breadcrumb and a `ui_action` event.
     */
    public fun action(name: String): TraceId {
        val trace = TraceId.random()
        // Update the fallback whenever a user action occurs, even if telemetry is not enabled.
        lastAction = trace to timeSource.markNow()
        if (enabled) {
            val actionName = TelemetryText.token(name)
            sink.breadcrumb(line("action $actionName", listOf("screen" to currentScreen, "tr" to trace)))

            // A pair with no known screen is dropped rather than sent as empty.
            val params = listOfNotNull(
                "action"         to actionName,
                currentScreen?.let { "screen" to it },
                "trace"          to trace.value,
            )
            sink.event("ui_action", params.toMap())
        }
        return trace
    }

    /**
     * A funnel / in-flow waypoint: adds `name` plus the [attrs] to the breadcrumbs and, when
     * [event] names one, sends an event with the attrs as parameters.
     */
    public fun step(name: String, vararg attrs: Pair<String, Any?>, event: String? = null) {
        if (!enabled) return
        val trace = current()
        // Fan out: breadcrumb (attr + trace context) + an optional named event. The current trace
        // rides both.
        val allAttrs = attrs.toList() + ("tr" to trace)
        sink.breadcrumb(line(TelemetryText.token(name), allAttrs))
        if (event != null) {
            // The trace is sent as `trace`, values are capped at 100 characters, and `step` is
            // added last, so it wins over an attribute that encodes to the same key.
            val params = allAttrs
                .mapNotNull { (key, value) -> TelemetryText.value(value)?.let { TelemetryText.analyticsName(if (key == "tr") "trace" else key) to it.take(100) } }
                .toMap() + ("step" to TelemetryText.token(name).take(100))
            sink.event(TelemetryText.analyticsName(event), params)
        }
    }

    /** Records one failure: a breadcrumb, the sink's failure report with encoded keys, and an
     *  `app_error` event. */
    public fun failure(error: Throwable, where: String, vararg attrs: Pair<String, Any?>) {
        if (!enabled) return
        val trace = current()
        // Later pairs win in toMap, so `where`, `tr` and `screen` replace same-keyed caller
        // attributes when they encode.
        val tags = (attrs.toList() + listOf(
            "where"  to where,
            "tr"     to trace,
            "screen" to currentScreen,
        ))
            .mapNotNull { (key, value) -> TelemetryText.value(value)?.let { TelemetryText.token(key) to it } }
            .toMap()
        sink.breadcrumb(line("failure ${TelemetryText.token(where)}", listOf("error" to error::class.simpleName, "tr" to trace)))
        sink.failure(error, tags)
        // simpleName is null for anonymous classes, hence the `Throwable` fallback; with no trace
        // the key is left out.
        sink.event("app_error", listOfNotNull("where" to TelemetryText.token(where), "error" to TelemetryText.token(error::class.simpleName ?: "Throwable"), trace?.let { "trace" to it.value }).toMap())
    }

    /**
     * The correlation id to tag a crash/analytics record with: the nearest active scope first, then
     * the most **recent** action if it is younger than [ACTION_WINDOW].
     */
    public fun current(): TraceId? =
        TraceId.parse(local.get())
            ?: lastAction?.takeIf { (_, at) -> at.elapsedNow() < ACTION_WINDOW }?.first

    /**
     * Runs [block] pinned to [trace], so any `failure()` / `step()` inside carries that id even if
     * `current()` has since moved to a newer action. With a [trace] of `null` it is a transparent
     * passthrough (no pin).
     */
    public fun <T> within(trace: TraceId?, block: () -> T): T {
        // No trace means the binding is left untouched.
        if (trace == null) return block()
        val previous = local.get()
        local.set(trace.value)
        try {
            return block()
        } finally {
            // Restore the caller's previous binding instead of clearing it, so nested calls
            // unwind naturally.
            local.set(previous)
        }
    }

    /** The coroutine context from [TraceLocal] that carries [trace], by default the current one. */
    public fun context(trace: TraceId? = current()): CoroutineContext =
        local.context(trace?.value)

    /** Clears the current screen, the last action and the pinned trace. */
    public fun reset() {
        // Only local state is cleared; the sink, its user and `enabled` stay as they are.
        currentScreen = null
        lastAction = null
        local.set(null)
    }

    private fun line(name: String, attrs: List<Pair<String, Any?>>): String = buildString {
        // An empty name still yields a readable label.
        append(name.ifEmpty { "step" })
        attrs.forEach { (key, value) ->
            val encoded = TelemetryText.value(value) ?: return@forEach
            append(' ').append(TelemetryText.token(key)).append('=').append(encoded)
        }
    }

    /** An action older than this no longer serves as the fallback trace in [current]. */
    public val ACTION_WINDOW: Duration = 3.seconds

}
