/*
 * Builds a Running state by passing its four arguments to the constructor by position, so their
 * order must match Running's first four parameters.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.mac.connection.presenters.MenuPresenter.Running

internal object RunningStateBuilder : suspend (
    Set<String>,
    String?,
    Map<String, FeatureAccessUiState>,
    Set<String>,
) -> Running {
    override suspend fun invoke(
        p1: Set<String>,
        p2: String?,
        p3: Map<String, FeatureAccessUiState>,
        p4: Set<String>,
    ): Running {
        return Running(p1, p2, p3, p4)
    }
}
