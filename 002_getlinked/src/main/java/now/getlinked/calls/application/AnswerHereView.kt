package now.getlinked.calls.application

import now.getlinked.calls.domain.HandsFreeSetup
import now.getlinked.link.domain.Fingerprint

/**
 * Map-state value object.  Distinct from the per-peer
 * [AnswerHereState] sum-type:
 *
 *  - [state] is the **active** call state (one [AnswerHereState]).
 *  - [setups] is a peer-fingerprint-keyed map of [HandsFreeSetup]s.
 */
data class AnswerHereView(
    val state: AnswerHereState = AnswerHereState.Idle,
    val setups: Map<Fingerprint, HandsFreeSetup> = emptyMap(),
)
