package now.getlinked.punchhole.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.scan
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.HaloMoods
import now.getlinked.punchhole.domain.HaloSignals

/**
 * Reads the signals into a mood, then quiets the echo: a mood that repeats
 * is not emitted again.
 */
internal fun Flow<HaloSignals>.haloMoods(): Flow<HaloMood?> =
    distinctUntilChanged()
        .scan(initial = null as HaloMood?) { before, now ->
                HaloMoods.of(now = now, before = before)
        }
        .drop(1)
        .distinctUntilChanged()
