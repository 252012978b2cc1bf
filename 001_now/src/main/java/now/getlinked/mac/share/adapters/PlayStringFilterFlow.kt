package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// =====================================================================
// =====================  String (Flow<String?>) ======================
// =====================================================================

// --- NON-NULL FILTER -----------------------------------------------------------

// НАЗНАЧЕНИЕ: «не-null вызов».
// КЛЮЧЕВОЕ: отфильтровать значения String? ТОЛЬКО при не-null, вернуть Flow<String>.
class PlayStringFilterFlow(
    private val upstream: Flow<String?>,
) : Flow<String> {
    /**
     * Upstream completion and exceptions pass straight through; only null elements are dropped, so
     * an all-null upstream completes without emitting.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        // отдаём наружу Flow<String>, но внутри фильтруем String?
        upstream.collect(PlayStringFilterCollector(collector))
    }
}
