package now.getlinked.sound.ports

import now.getlinked.sound.domain.MacSoundChange

// Applies sound changes on the Mac side.
interface MacSoundControls {
	/**
	 * There is no counterpart here to the phone's `appliesWithoutAsking` check.
	 */
	fun apply(change: MacSoundChange)
}
