/*
 * Wraps the card shown while an action waits for it.
 */
package now.getlinked.features.presenters

import now.getlinked.features.ui.FeatureCard

data class FeatureAskUiState(val card: FeatureCard)
