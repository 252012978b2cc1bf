package now.getlinked.mac.calls.adapters

import java.io.File
import java.io.Writer
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import kotlin.io.forEachLine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeEvent
import now.getlinked.calls.ports.HandsFree

/**
 * Hands-free calling through a separate helper executable. The helper is
 * started on first use; commands go to its stdin and it reports back on its
 * stdout, one line each.
 *
 * Written to stdin:
 *  - connect <bluetoothName>, disconnect
 *  - answer, hangup
 *  - audio mac or audio phone, mute on or mute off
 *  - check <bluetoothName>, allow-bluetooth, allow-microphone, answered by a
 *    line starting with "check " or "allowed "
 *
 * Read from stdout:
 *  - connected, disconnected, audio mac, audio phone, failed <reason>
 *  - lines starting with "bluetooth", passed on through [bluetoothLines]
 *
 * A missing or non-executable helper is only logged.
 */
class HelperHandsFree(
    private val helper: () -> File?,
    private val log: (String) -> Unit = {},
) : HandsFree {

    /* Writes to the helper run one at a time on a single daemon thread, so a
       slow write never holds up the caller. */
    private val writes = Executors.newSingleThreadExecutor { Thread(it, "Hands-free").apply { isDaemon = true } }

    /* The helper is started the first time something is sent, and started
       again when it has died. Both fields are guarded by [lock]. */
    private val lock = Any()
    private var process: Process? = null
    private var input: Writer? = null

    // tryEmit never suspends the reader thread. With no collector an event is simply dropped, and
    // a collector more than 32 events behind loses the newer ones.
    private val _events = MutableSharedFlow<HandsFreeEvent>(extraBufferCapacity = 32)
    override val events: Flow<HandsFreeEvent> = _events

    /* Lines from the helper that start with "bluetooth", passed on as they are. */
    private val _bluetoothLines = MutableSharedFlow<String>(extraBufferCapacity = 32)
    val bluetoothLines: Flow<String> = _bluetoothLines

    /* Answers to [ask]: the helper's lines starting with "check " or "allowed ". */
    private val answers = Channel<String>(UNLIMITED)

    /* Lets only one question be asked at a time. */
    private val asking = Mutex()

    override suspend fun check(bluetoothName: String): HandsFreeCheck {
        // No answer in time, or an "allowed " line arriving instead of a "check " line, both count
        // as unsupported.
        val answer = ask("check $bluetoothName", wait = CHECK_WAIT) ?: return HandsFreeCheck.UNSUPPORTED
        return parseCheck(answer) ?: HandsFreeCheck.UNSUPPORTED
    }

    // Any other answer, or none within two minutes, counts as refused.
    override suspend fun allowBluetooth(): Boolean =
        ask("allow-bluetooth", wait = PROMPT_WAIT) == "allowed bluetooth yes"

    override suspend fun allowMicrophone(): Boolean =
        ask("allow-microphone", wait = PROMPT_WAIT) == "allowed microphone yes"

    override fun connect(bluetoothName: String) = send("connect $bluetoothName")

    override fun answer() = send("answer")

    override fun hangUp() = send("hangup")

    override fun moveAudio(onMac: Boolean) = send(if (onMac) "audio mac" else "audio phone")

    override fun mute(on: Boolean) = send(if (on) "mute on" else "mute off")

    override fun disconnect() = send("disconnect")

    fun close() {
        // Queued on [writes], so sends already queued are written before stdin closes. Once
        // shutdown has run, further sends are rejected by the executor.
        writes.execute {
            synchronized(lock) {
                runCatching { input?.close() }
                process = null
                input = null
            }
        }
        writes.shutdown()
    }

    /**
     * Sends a line and returns the helper's answer, or null when none comes
     * within [wait]. Questions are asked one at a time, so an answer can't be
     * taken for the answer to another question.
     */
    private suspend fun ask(line: String, wait: Duration): String? = asking.withLock {
        /* Anything that was said before wasn't for this question, and mustn't be
           mistaken for its answer. */
        while (answers.tryReceive().isSuccess) Unit
        send(line)
        // An answer that comes after the timeout stays queued and is thrown away by the next
        // question's drain, not returned to it.
        withTimeoutOrNull(wait) { answers.receive() }
    }

    /**
     * Writes one line to the helper, with any newlines in it turned into
     * spaces. Returns right away, so a caller never waits out a slow write or
     * a dead pipe.
     */
    fun send(line: String) = writes.execute {
        try {
            val out = started() ?: return@execute
            out.write(line.replace('\n', ' '))
            out.write("\n")
            out.flush()
        } catch (t: Exception) {
            /* The pipe is gone: the helper quit or was never runnable. The next
               send starts it afresh. */
            log("Hands-free helper didn't take \"${line.substringBefore(' ')}\": ${t.message}")
            synchronized(lock) {
                process = null
                input = null
            }
        }
    }

    private fun started(): Writer? = synchronized(lock) {
        val running = input
        // A writer is reused only while its process is alive. Otherwise a new helper is started
        // and the old reader thread ends on its own.
        if (running != null && process?.isAlive == true) return@synchronized running

        // The helper is looked up again on every start, so one that appears later is still found.
        val binary = helper()?.takeIf { it.canExecute() }
        if (binary == null) {
            log("No hands-free helper")
            return@synchronized null
        }

        // If start throws, the exception reaches the catch in [send], and that send is lost.
        val started = ProcessBuilder(binary.path).start()
        process = started
        input = started.outputStream.bufferedWriter()

        /* One thread reads the helper's stdout, another logs its stderr; both
           end when the helper's streams close. */
        thread(name = "Hands-free events", isDaemon = true) { read(started) }
        thread(name = "Hands-free log", isDaemon = true) {
            started.errorStream.bufferedReader().forEachLine { log("Hands-free: $it") }
        }
        input
    }

    private fun read(started: Process) {
        started.inputStream.bufferedReader().forEachLine { line ->
            /* An answer to a question asked goes to the waiting question only. */
            if (line.startsWith("check ") || line.startsWith("allowed ")) {
                // The channel is unlimited, so this never drops an answer. One that arrives with
                // no question waiting sits there until the next question drains it.
                answers.trySend(line)
            } else if (line.startsWith("bluetooth")) {
                _bluetoothLines.tryEmit(line)
            } else {
                val event = parseEvent(line)
                if (event != null) _events.tryEmit(event)
                else log("Hands-free helper said: $line")
            }
        }
        /* The helper quit or its stdout was closed. */
        _events.tryEmit(HandsFreeEvent.Disconnected)
    }

    companion object {
        /* A check is answered right away; a permission prompt waits for the user. */
        private val CHECK_WAIT = 5.seconds
        /**
         * [asking] stays locked for the whole wait, so a check asked during a permission prompt
         * can wait up to two minutes before it is even sent.
         */
        private val PROMPT_WAIT = 2.minutes

        /**
         * Parses a "check key=value ..." line, or returns null for any other line.
         * A missing field counts as "no", or as not asked for a permission.
         */
        internal fun parseCheck(line: String): HandsFreeCheck? {
            if (!line.startsWith("check ")) return null
            // For example, "check supported=yes bluetooth=denied paired=yes" gives supported,
            // Bluetooth denied, microphone not asked, phone connected. Words without '=' are
            // skipped, a value may itself hold '=', and a repeated key keeps its last value.
            val values = line.removePrefix("check ")
                .split(' ')
                .mapNotNull { it.split('=', limit = 2).takeIf { pair -> pair.size == 2 } }
                .associate { (key, value) -> key to value }
            return HandsFreeCheck(
                supported = values["supported"] == "yes",
                bluetooth = parseCheckPermission(values, "bluetooth"),
                microphone = parseCheckPermission(values, "microphone"),
                paired = values["paired"] == "yes",
            )
        }

        private fun parseCheckPermission(values: Map<String, String>, key: String) = when (values[key]) {
            "allowed" -> HandsFreeCheck.Permission.Allowed
            "denied" -> HandsFreeCheck.Permission.Denied
            else -> HandsFreeCheck.Permission.NotAsked
        }

        /** Returns null for a line that isn't an event. */
        internal fun parseEvent(line: String): HandsFreeEvent? = when {
            line == "connected" -> HandsFreeEvent.Connected
            line == "disconnected" -> HandsFreeEvent.Disconnected
            line == "audio mac" -> HandsFreeEvent.Audio(onMac = true)
            line == "audio phone" -> HandsFreeEvent.Audio(onMac = false)
            // "failed no link" gives the reason "no link". A bare "failed" gives an empty reason.
            line.startsWith("failed") -> HandsFreeEvent.Failed(line.removePrefix("failed").trim())
            else -> null
        }
    }
}
