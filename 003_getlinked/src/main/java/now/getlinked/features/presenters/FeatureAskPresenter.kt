/*
 * Keeps at most one action waiting for a guide feature card to become ready, then runs it. ask
 * stores a request only when the card resolves but is not ready. state merges the features flow
 * with that request, and a collector started in init runs and clears it once the card turns ready.
 */
package now.getlinked.features.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import now.getlinked.access.domain.GuideFeature
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.features.ui.guide

class FeatureAskPresenter(
    private val features: StateFlow<FeaturesUiState>,
    scope: CoroutineScope,
    private val fix: (FeaturesEvent) -> Unit,
) {
    private class Asking(
        val feature: GuideFeature,
        val target: String?,
        val start: () -> Unit,
    )

    private val asking = MutableStateFlow<Asking?>(null)

    /**
     * Null when nothing is pending or the card no longer resolves for the target. Eagerly keeps it
     * live without other collectors.
     */
    val state: StateFlow<FeatureAskUiState?> = combine(features, asking) { page, pending ->
        pending?.let { a ->
            page.guide().card(a.feature)?.on(a.target)?.let(::FeatureAskUiState)
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    init {
        // Runs the pending action once the card it waits for becomes ready.
        state.onEach { sheet ->
            val pending = asking.value ?: return@onEach
            // The feature check skips a sheet built from an earlier request.
            pending.takeIf { sheet != null && sheet.card.ready && sheet.card.feature == pending.feature }
                ?.let {
                    // Cleared before start, so a new ask made inside start is kept.
                    asking.value = null
                    pending.start()
                }
        }.launchIn(scope)
    }

    val target: String? get() = asking.value?.target

    fun ask(feature: GuideFeature, target: String? = null, start: () -> Unit): Boolean {
        val resolved = features.value.guide().card(feature)?.on(target) ?: return false
        return resolved.ready.not().also { if (it) asking.value = Asking(feature, target, start) }
    }

    fun onEvent(event: FeaturesEvent) = fix(event)

    fun dismiss() {
        asking.value = null
    }
}
