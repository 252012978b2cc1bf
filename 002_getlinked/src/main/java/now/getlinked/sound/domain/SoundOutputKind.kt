package now.getlinked.sound.domain

// Which kind of output device this is, with the name it carries on the wire.
enum class SoundOutputKind(val wire: String) {
	/**
	 * Wire names must stay distinct, because `of` returns the first entry whose name matches.
	 */
	Speakers("speakers"),
	Headphones("headphones"),
	Bluetooth("bluetooth"),
	Display("display"),
	AirPlay("airplay"),
	Other("other"),
	;

	companion object {
		// Unknown names decode to `Other` rather than failing.
		fun of(wire: String): SoundOutputKind = entries.firstOrNull { it.wire == wire } ?: Other
	}
}
