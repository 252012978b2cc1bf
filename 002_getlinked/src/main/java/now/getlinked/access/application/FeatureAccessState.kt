/*
 * Describes a feature held back by a block: Waiting carries an id, and Blocked records whether it
 * was tried and any ask failure.
 */
package now.getlinked.access.application

import now.getlinked.access.domain.AskFailure
import now.getlinked.access.domain.FeatureBlock

sealed interface FeatureAccessState {
    val block: FeatureBlock

    data class Waiting(
        override val block: FeatureBlock,
        val id: Int,
    ) : FeatureAccessState

    data class Blocked(
        override val block: FeatureBlock,
        val tried: Boolean = false,
        val failure: AskFailure? = null,
    ) : FeatureAccessState
}
