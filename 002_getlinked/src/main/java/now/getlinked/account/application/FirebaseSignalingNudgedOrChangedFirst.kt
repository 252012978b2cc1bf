package now.getlinked.account.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/** Merges nudges and changes into a single signal flow. */
internal fun FirebaseSignaling.nudgedOrChanged(nudges: Flow<Unit>, changes: Flow<Unit>): Flow<Unit> =
	merge(nudges.map { }, changes.map { })
