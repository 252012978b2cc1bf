package now.getlinked.sound.ports

import now.getlinked.sound.domain.PhoneSoundChange

// Applies sound changes on the phone. `appliesWithoutAsking` defaults to true.
interface PhoneSoundControls {
	fun apply(change: PhoneSoundChange)
	/**
	 * Takes the change, so an implementation can answer differently per change.
	 */
	fun appliesWithoutAsking(change: PhoneSoundChange): Boolean = true
}
