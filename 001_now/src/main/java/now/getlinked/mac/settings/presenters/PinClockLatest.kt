/*
 * Turns a ticking flag into clock readings pushed into the caller's collector. It reads the time
 * through the presenter's clock on every emission.
 */
package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

// Emits the current time once, or once a second while ticking.
internal class PinClockLatest(private val presenter: SettingsPresenter) :
    suspend (FlowCollector<Long>, Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Long>,
        ticking: Boolean
    ) {
        val ticks = if (ticking.not()) {
            flowOf(presenter.clock())
        } else {
            flow {
                emit(presenter.clock())
                // Runs until the collecting coroutine is cancelled, which takes effect at the
                // delay.
                while (true) {
                    delay(1_000)
                    emit(presenter.clock())
                }
            }
        }
        // With ticking true, this call suspends indefinitely and never returns normally.
        collector.emitAll(ticks)
    }
}
