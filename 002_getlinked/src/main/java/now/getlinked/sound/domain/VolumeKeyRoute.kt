package now.getlinked.sound.domain

/**
 * A single false flag, or the phone playing or in a call, yields false.
 */
object VolumeKeyRoute {

	/**
	 * Whether the volume keys go to the Mac: only on a Mac that is connected,
	 * allowed and settable, and only while the phone is neither playing nor in
	 * a call.
	 */
	fun toMac(onMac: Boolean, connected: Boolean, allowed: Boolean, settable: Boolean,
	          phonePlaying: Boolean, phoneInCall: Boolean): Boolean =
		onMac && connected && allowed && settable && !phonePlaying && !phoneInCall
}
