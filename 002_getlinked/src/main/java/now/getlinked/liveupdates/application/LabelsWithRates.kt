/*
 * Pairs the label map with a pair of rate maps, all keyed by string, unchanged.
 */
package now.getlinked.liveupdates.application

import now.getlinked.link.domain.ConnectionLabel

internal object LabelsWithRates {
	suspend operator fun invoke(
		labels: Map<String, ConnectionLabel>,
		rates: Pair<Map<String, Double>, Map<String, Double>>,
	) = Pair(labels, rates)
}
