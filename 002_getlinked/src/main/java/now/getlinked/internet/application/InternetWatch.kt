package now.getlinked.internet.application

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.internet.domain.InternetState
import now.getlinked.internet.ports.InternetCheck
import now.getlinked.internet.ports.NetworkChanges

/**
 * Лёгкое отслеживание интернета: онлайн — проверка каждые 5 мин, офлайн — повторы с нарастающей
 * паузой (backoff). Смена сети или recheck() запускают проверку вне очереди.
 */
class InternetWatch(
    private val check: InternetCheck,
    private val networks: NetworkChanges,
    private val scope: CoroutineScope,
    private val log: (String) -> Unit = {},
) {
    private val mutableState = MutableStateFlow<InternetState>(InternetState.Checking)
    /** Текущее состояние. */
    val state: StateFlow<InternetState> = mutableState.asStateFlow()

    // Сигналы на внеочередную проверку; CONFLATED сливает серию сигналов в один.
    internal val kicks = Channel<Unit>(Channel.CONFLATED)
    private var jobs: List<Job> = emptyList()

    fun start() {
        // A second start() does nothing until stop() clears the jobs.
        if (jobs.isNotEmpty()) return
        jobs = listOf(
            scope.launch { networks.changes().collect { kicks.trySend(Unit) } },
            scope.launch { run() },
        )
    }

    fun stop() {
        jobs.forEach { it.cancel() }
        jobs = emptyList()
    }

    /** Подтолкнуть проверку (например, после того как сеть появилась). */
    fun recheck() {
        mutableState.value = InternetState.Checking
        kicks.trySend(Unit)
    }

    private suspend fun run() {
        var failures = 0
        while (true) {
            // A timeout or a thrown error both count as offline.
            val online = withTimeoutOrNull(CHECK_MS) { runCatching { check.reachable() }.getOrDefault(false) } ?: false
            val result = if (online) InternetState.Online else InternetState.Offline
            // Only a change of state is logged. After recheck() the state is Checking, so the next
            // result is always logged.
            if (result != mutableState.value) log("Internet: ${result.name.lowercase()}")
            mutableState.value = result
            failures = if (online) 0 else failures + 1
            // По сигналу — ждём SETTLE_MS, сбрасываем пришедший за это время сигнал и проверяем снова.
            val signalled = withTimeoutOrNull(if (online) ONLINE_EVERY_MS else backoff(failures)) { kicks.receive() }
            // The pause lets a burst of events settle, and the one conflated signal left over is
            // dropped. Resetting failures makes backoff start again at 5 s.
            if (signalled != null) { delay(SETTLE_MS); kicks.tryReceive(); failures = 0 }
        }
    }

    companion object {
        val CHECK_MS = 8.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        val ONLINE_EVERY_MS = 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        val OFFLINE_FIRST_MS = 5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        val OFFLINE_MAX_MS = 2.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        // Окно улавливания серии событий.
        val SETTLE_MS = 1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

        /** 5с, 10с, 20с, 40с, 1м20с, потолок 2 мин. */
        fun backoff(failures: Int): Long {
            // Clamping the shift keeps it non-negative and below overflow. For example, failures 3
            // gives 5000 shl 2 = 20000 ms, and failures 10 or more hits the 120000 ms cap.
            val shift = (failures - 1).coerceIn(0, 10)
            return (OFFLINE_FIRST_MS shl shift).coerceAtMost(OFFLINE_MAX_MS)
        }
    }
}
