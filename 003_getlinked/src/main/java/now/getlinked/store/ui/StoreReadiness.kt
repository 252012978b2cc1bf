package now.getlinked.store.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.store.presenters.StorePresenter

private suspend fun StorePresenter.awaitReady(ready: MutableState<Boolean>) {
    // Wait at most 700 ms for a non-loading state, then mark ready either way
    withTimeoutOrNull(700L) {
        // The wait ends early on the first state other than Loading.
        state.first { it != StoreUiState.Loading }
    }

    // Runs after a timeout too, so a stuck Loading state cannot hold readiness back.
    ready.value = true
}
